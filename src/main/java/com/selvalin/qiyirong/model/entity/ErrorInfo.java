/*
 * Numeric-code response with a message, extended by LeadMessage and SubMitCode; if the code is
 * never set it keeps the int default 0, which reads as success.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 接口返回码（code为数字）
 */
public class ErrorInfo {
	private int code;//成功码，0为成功
	private String msg;//错误信息

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
