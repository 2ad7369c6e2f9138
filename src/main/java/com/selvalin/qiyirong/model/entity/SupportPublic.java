/*
 * Reward list response for charity projects: an int code plus the reward array as unparsed JSON
 * text.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 公益项目的回报列表
 */
public class SupportPublic {
	private int code;//成功码
	private String list;//回报列表（json数组）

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
