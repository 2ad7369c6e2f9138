/*
 * Home page response: a code, the banner array as raw JSON text, and three counters for projects,
 * total financing and users. The counters are kept as strings and need parsing for any arithmetic.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 首页广告及统计
 */
public class ProjectBanner {
	private String code;
	private String banner;//广告列表（json数组）
	private String count;//项目数
	private String total;//融资总额
	private String users;//用户数

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
}
