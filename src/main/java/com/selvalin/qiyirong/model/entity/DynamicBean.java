/*
 * Serializable holder for a login response: the registration and new-login flags, token id, code
 * and message, all strings, with getters and setters and no logic.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

public class DynamicBean implements Serializable{
	/**
	 * A fixed id keeps stored or passed instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String needreg; //是否是新用户
	/**
	 * A String here rather than an int, so compare it with equals rather than ==.
	 */
	private String  code; //错误码
	private String tokenid; //id
	private String newlogin; //新登入用户
	private String msg;
	
	public String getNeedreg() {
		return needreg;
	}
	public void setNeedreg(String needreg) {
		this.needreg = needreg;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTokenid() {
		return tokenid;
	}
	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}
	public String getNewlogin() {
		return newlogin;
	}
	public void setNewlogin(String newlogin) {
		this.newlogin = newlogin;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
