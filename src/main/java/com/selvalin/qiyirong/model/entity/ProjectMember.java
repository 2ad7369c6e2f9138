/*
 * Team response: an int code with the member array as raw JSON text, decoded separately from this
 * object.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目团队
 */
public class ProjectMember {
	private int code;//成功码
	private String list;//团队成员（json数组）

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
