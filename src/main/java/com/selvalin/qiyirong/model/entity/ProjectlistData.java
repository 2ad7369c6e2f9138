/*
 * One startup project entry with id, name and summary as strings. It is Serializable with a fixed
 * serialVersionUID, so serialized copies stay compatible while the fields are unchanged.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 创业项目
 */
public class ProjectlistData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;//项目id
	private String project_name;//项目名称
	private String project_desc;//项目简介

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_desc() {
		return project_desc;
	}
	public void setProject_desc(String project_desc) {
		this.project_desc = project_desc;
	}
}
