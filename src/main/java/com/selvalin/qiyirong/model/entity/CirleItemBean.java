/*
 * Carries one newly registered user: id, name, registration time and a follow flag, each a string
 * with a getter and setter.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 新注册用户
 */
public class CirleItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_id;//用户id
	private String username;//用户名
	private String time_add;//注册时间
	/**
	 * CireOneListBean's flag is described by "1" and this one by "0"; both are text, so compare
	 * them with equals rather than ==.
	 */
	private String is_attention;//"0"为未关注

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime_add() {
		return time_add;
	}
	public void setTime_add(String time_add) {
		this.time_add = time_add;
	}

	public String getIs_attention() {
		return is_attention;
	}
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
}
