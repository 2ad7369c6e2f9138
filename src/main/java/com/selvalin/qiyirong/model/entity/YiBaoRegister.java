/*
 * The reply to a payment recharge or transfer: an int status code plus the record id used for a
 * later query.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 易宝充值、转账的返回
 */
public class YiBaoRegister {
	private int code;//成功码
	private String id;//易宝记录id，用于查询

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
