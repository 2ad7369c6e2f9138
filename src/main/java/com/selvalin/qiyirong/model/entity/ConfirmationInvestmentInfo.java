/*
 * Carries the two bonus amounts and the result code from an investment confirmation, as plain
 * getters and setters with no checks.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 确认投资信息类
 */
public class ConfirmationInvestmentInfo {
	
	private String actbonus;//活动返还红包，见友返红包
	private String userbonus;//投资抵扣红包
	/**
	 * Reads 0 until setCode is called.
	 */
	private int code;//成功码
	
	
	public String getActbonus() {
		return actbonus;
	}
	public void setActbonus(String actbonus) {
		this.actbonus = actbonus;
	}
	public String getUserbonus() {
		return userbonus;
	}
	public void setUserbonus(String userbonus) {
		this.userbonus = userbonus;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	

}
