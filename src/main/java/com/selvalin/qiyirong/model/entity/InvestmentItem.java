/*
 * One investment record row: avatar, user name, amount and time, all strings with getters and
 * setters.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 投资记录
 */
public class InvestmentItem {
	private String head_pic;//头像
	private String username;//用户名
	/**
	 * The amount is text, so summing records means parsing each value; "100" plus "50" gives 150
	 * only after conversion.
	 */
	private String invest_amount;//投资金额
	private String add_time;//投资时间

	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
