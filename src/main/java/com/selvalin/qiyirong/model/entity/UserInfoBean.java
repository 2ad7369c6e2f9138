/*
 * Holds one user's profile as the service returns it: account figures, bonus and message counts,
 * verification flags, the gesture-password setting and the delivery address. Every field is a
 * String, so callers parse numbers and compare flags as text. The class is Serializable, so
 * SPUtils.saveObject can keep a whole copy in preferences and SPUtils.readObject can give it back.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoBean implements Serializable {
	/**
	 * Fixed so that a copy saved through SPUtils stays readable after compatible changes; after an
	 * incompatible change, SPUtils.readObject returns null for the old copy.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The reply status is text here, while VertifyCode and YiBaoRegister keep it as an int.
	 */
	private String code;
	private String user_id;//用户id
	private String username;//用户名（手机号）
	private String head_pic;//头像
	private String invest_count;//投资项目数
	/**
	 * The money fields are decimal text, and LCUtils.getKeepTwoDecimal takes a double, so they
	 * must be parsed before formatting.
	 */
	private String account_balance;//账户余额
	private String account_frozen;//冻结金额
	private String account_withdraw;//可提现金额
	private String bonus_count;//红包个数
	private String bonus_total;//红包总额
	private String notice_count;//未读消息数
	/**
	 * Compared as text, so "000" must match exactly; a null here is not the same as "000".
	 */
	private String hand_password;//手势密码，"000"为关闭
	/**
	 * Like phone_status and inventor_check, "0" marks the step as not done, and each is compared
	 * as text.
	 */
	private String real_status;//"0"为未实名认证
	private String phone_status;//"0"为未绑定手机
	private String inventor_check;//"0"为未认证投资人
	private String edu;//最高学历
	private String work;//工作
	/**
	 * The three order fields make up the delivery address and are independent of username, which
	 * holds the login phone.
	 */
	private String order_name;//收货人
	private String order_phone;//收货电话
	private String order_address;//收货地址
	/**
	 * The province and city ids and their names are set separately, and changing an id does not
	 * update its name, so set both together.
	 */
	private String province;//省id
	private String province_name;//省
	private String citys;//市id
	private String citys_name;//市

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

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

	public String getInvest_count() {
		return invest_count;
	}
	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getAccount_balance() {
		return account_balance;
	}
	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getAccount_frozen() {
		return account_frozen;
	}
	public void setAccount_frozen(String account_frozen) {
		this.account_frozen = account_frozen;
	}

	public String getAccount_withdraw() {
		return account_withdraw;
	}
	public void setAccount_withdraw(String account_withdraw) {
		this.account_withdraw = account_withdraw;
	}

	public String getBonus_count() {
		return bonus_count;
	}
	public void setBonus_count(String bonus_count) {
		this.bonus_count = bonus_count;
	}

	public String getBonus_total() {
		return bonus_total;
	}
	public void setBonus_total(String bonus_total) {
		this.bonus_total = bonus_total;
	}

	public String getNotice_count() {
		return notice_count;
	}
	public void setNotice_count(String notice_count) {
		this.notice_count = notice_count;
	}

	public String getHand_password() {
		return hand_password;
	}
	public void setHand_password(String hand_password) {
		this.hand_password = hand_password;
	}

	public String getReal_status() {
		return real_status;
	}
	public void setReal_status(String real_status) {
		this.real_status = real_status;
	}

	public String getPhone_status() {
		return phone_status;
	}
	public void setPhone_status(String phone_status) {
		this.phone_status = phone_status;
	}

	public String getInventor_check() {
		return inventor_check;
	}
	public void setInventor_check(String inventor_check) {
		this.inventor_check = inventor_check;
	}

	public String getEdu() {
		return edu;
	}
	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}

	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getOrder_phone() {
		return order_phone;
	}
	public void setOrder_phone(String order_phone) {
		this.order_phone = order_phone;
	}

	public String getOrder_address() {
		return order_address;
	}
	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCitys() {
		return citys;
	}
	public void setCitys(String citys) {
		this.citys = citys;
	}

	public String getCitys_name() {
		return citys_name;
	}
	public void setCitys_name(String citys_name) {
		this.citys_name = citys_name;
	}
}
