/*
 * Investment records response: an int code, the offline amount as text, and the record array as
 * raw JSON text to be decoded separately.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目的投资记录
 */
public class InvestmentInfo {
	private int code;//成功码
	private String offline_money;//线下投资金额
	private String list;//投资记录（json数组）

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getOffline_money() {
		return offline_money;
	}
	public void setOffline_money(String offline_money) {
		this.offline_money = offline_money;
	}

	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
