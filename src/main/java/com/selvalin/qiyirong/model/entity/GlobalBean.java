/*
 * Same shape as ErrorInfo but with a text code and Serializable, extended by IsLoginBean; if the
 * code is never set it stays null rather than "0".
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 接口返回码（code为文字）
 */
public class GlobalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;//错误码，"0"为成功
	private String msg;//错误信息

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
}
