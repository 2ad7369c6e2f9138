/*
 * Reply holding an integer code and the province or city list still as raw JSON array text.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 省、市列表
 */
public class AddressInfo {
	private int code;//成功码
	private String list;//省或市列表（json数组）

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
