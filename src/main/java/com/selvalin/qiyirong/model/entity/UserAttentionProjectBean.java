/*
 * Response listing the projects a user follows: code, message, total as text, and a typed list of
 * AttentionProjectList rows. It is Serializable.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户关注过的项目列表
 */
public class UserAttentionProjectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private String total;//总条数
	/**
	 * Stays null until set, so callers check it before iterating or calling size.
	 */
	private List<AttentionProjectList> list;//项目列表

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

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

	public List<AttentionProjectList> getList() {
		return list;
	}
	public void setList(List<AttentionProjectList> list) {
		this.list = list;
	}
}
