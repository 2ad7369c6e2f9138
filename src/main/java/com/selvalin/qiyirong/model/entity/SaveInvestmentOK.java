/*
 * Response to saving an investment: an int code, the new record's id and a message. The id is a
 * string and stays null until set.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 保存投资记录的返回
 */
public class SaveInvestmentOK {
	private int code;//成功码
	private String id;//投资记录id
	private String msg;//错误信息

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

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
