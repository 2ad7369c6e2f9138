/*
 * Describes one user row in a circle list: id, name, avatar, the time the link was added, and
 * whether the current user follows them. Every field is a string with a plain getter and setter.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 圈子里的用户
 */
public class CireOneListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_id;//用户id
	private String username;//用户名
	private String head_pic;//头像
	private String add_time;//添加时间
	/**
	 * Being a string, the flag must be compared with equals, as in "1".equals(getIs_attention()),
	 * which also gives false when the value is null.
	 */
	private String is_attention;//"1"为已关注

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

	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getIs_attention() {
		return is_attention;
	}
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
}
