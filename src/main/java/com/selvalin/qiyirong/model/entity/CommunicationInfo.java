/*
 * Response for project messages: a numeric code plus the message array kept as unparsed JSON text,
 * which callers decode themselves.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目交流
 */
public class CommunicationInfo {
	private int code;//成功码
	private String list;//留言列表（json数组）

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
