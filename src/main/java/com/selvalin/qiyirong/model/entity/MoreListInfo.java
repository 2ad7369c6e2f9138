/*
 * One More module category: id, name, icon, link status and sort key, all strings.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 更多模块的分类
 */
public class MoreListInfo {
	private String id;//分类id
	private String name;//名称
	private String appicon;//图标
	/**
	 * Only "0" is described here; no other values are documented.
	 */
	private String linkstatus;//"0"为列表
	/**
	 * Stored as text, so a lexical sort puts "10" before "9"; numeric order needs parsing.
	 */
	private String sort;//排序

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getAppicon() {
		return appicon;
	}
	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public String getLinkstatus() {
		return linkstatus;
	}
	public void setLinkstatus(String linkstatus) {
		this.linkstatus = linkstatus;
	}

	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
}
