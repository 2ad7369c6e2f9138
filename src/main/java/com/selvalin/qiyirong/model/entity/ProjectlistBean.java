/*
 * Wraps one page of the startup project list: the response code and message, the total count, the
 * page limit and the list of ProjectlistData entries. All values are strings except the list, and
 * the class only stores what it is given.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

//创业项目列表
public class ProjectlistBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized copies readable after compatible changes such as
	 * adding a field; serializing an instance also needs the list and its entries to be
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String msg;
	/**
	 * total and pageMax are strings, so paging arithmetic must parse them and cope with null.
	 */
	private String total;
	private List<ProjectlistData> list;
	private String pageMax;
	private String code;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	public List<ProjectlistData> getList() {
		return list;
	}
	public void setList(List<ProjectlistData> list) {
		this.list = list;
	}
	public String getPageMax() {
		return pageMax;
	}
	public void setPageMax(String pageMax) {
		this.pageMax = pageMax;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}


}
