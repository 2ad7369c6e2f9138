/*
 * Holds a user's qualified-investor verification record: assets, income, investment style and
 * description, plus the verification status, reviewer, time and note. Every field is a String,
 * including the times and the code, and each has a getter and setter. No field is validated or
 * converted, and the class does not implement Serializable.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 合格的投资人实名认证信息
 */
public class QualifiedInvestors {

	private String id;
	/**
	 * user_id links the record to a user while id identifies the record; both are kept as strings.
	 */
	private String user_id;
	private String asset;
	private String income;
	private String invest_style;
	/**
	 * inverst_age is kept under this exact name; renaming the field or its accessors changes how
	 * any name-based mapping sees it.
	 */
	private String inverst_age;
	private String desc;
	/**
	 * add_time and update_time are text rather than numbers, so ordering records by them depends
	 * on the string format supplied.
	 */
	private String add_time;
	private String update_time;
	private String user_ip;
	/**
	 * The info_ fields form the verification group: status, reviewer id, time and note, followed
	 * by identity and nickname.
	 */
	private String info_real_status;
	private String info_real_who_id;
	private String info_real_time;
	private String info_real_bak;
	private String info_identity;
	private String info_nickname;
	
	/**
	 * code is a String here, unlike the int code in YiBaoQuery and ProjectRequestInfomap.
	 */
	private String code;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getInvest_style() {
		return invest_style;
	}

	public void setInvest_style(String invest_style) {
		this.invest_style = invest_style;
	}

	public String getInverst_age() {
		return inverst_age;
	}

	public void setInverst_age(String inverst_age) {
		this.inverst_age = inverst_age;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUser_ip() {
		return user_ip;
	}

	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}

	public String getInfo_real_status() {
		return info_real_status;
	}

	public void setInfo_real_status(String info_real_status) {
		this.info_real_status = info_real_status;
	}

	public String getInfo_real_who_id() {
		return info_real_who_id;
	}

	public void setInfo_real_who_id(String info_real_who_id) {
		this.info_real_who_id = info_real_who_id;
	}

	public String getInfo_real_time() {
		return info_real_time;
	}

	public void setInfo_real_time(String info_real_time) {
		this.info_real_time = info_real_time;
	}

	public String getInfo_real_bak() {
		return info_real_bak;
	}

	public void setInfo_real_bak(String info_real_bak) {
		this.info_real_bak = info_real_bak;
	}

	public String getInfo_identity() {
		return info_identity;
	}

	public void setInfo_identity(String info_identity) {
		this.info_identity = info_identity;
	}

	public String getInfo_nickname() {
		return info_nickname;
	}

	public void setInfo_nickname(String info_nickname) {
		this.info_nickname = info_nickname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
