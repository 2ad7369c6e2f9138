/*
 * Data for showing an entrustment agreement: an int code, the investment status, and the
 * investor's name, ID number, phone, amount, share percentage and signing date. Every field except
 * the code is a string.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 委托协议的信息
 */
public class InvestmentAgreementInfo {
	private int code;//成功码
	/**
	 * Two values mean signed, so a check must accept either "2" or "3", compared as text with
	 * equals.
	 */
	private String status;//投资状态，"2"、"3"为已签协议
	private String realname;//真实姓名
	private String card_id;//身份证号
	private String phone;//手机号
	private String invest_amount;//投资金额
	/**
	 * Holds the percentage as text with no conversion, so callers parse it before computing with
	 * it.
	 */
	private String sharea;//占股%
	private String nowdate;//签订日期

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getSharea() {
		return sharea;
	}
	public void setSharea(String sharea) {
		this.sharea = sharea;
	}

	public String getNowdate() {
		return nowdate;
	}
	public void setNowdate(String nowdate) {
		this.nowdate = nowdate;
	}
}
