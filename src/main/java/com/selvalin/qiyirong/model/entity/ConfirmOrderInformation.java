/*
 * Holds the data for an order confirmation through getters and setters, with no logic. Amounts are
 * kept as strings, while the result code and the two flags are ints.
 */
package com.selvalin.qiyirong.model.entity;

public class ConfirmOrderInformation {
	
	/**
	 * Stored as text; any sum such as the total described here must parse the strings first, since
	 * nothing in this class computes or checks it.
	 */
	private String amount;//订单总金额（每一份的金额*回报份数+运费）
	private String sharea;//回报份数
	private String invest_amount;//投资金额（回报总金额）
	private String proinfo;//项目信息
	private String investbonus;//投资奖励红包金额
	private String userbonus;//项目抵扣红包即（用户优惠券）
	private String return_id;//回报id
	private String startmoney;//起始金额
	private String freight;//运费
	/**
	 * An int, so it reads 0 until it is set.
	 */
	private int code;//成功码
	/**
	 * Being an int, it defaults to 0, so an instance whose value was never set reads as not
	 * verified.
	 */
	private int real_status;//0:未实名认证 1:已实名认证
	/**
	 * Also defaults to 0, which by the mapping here means no investment intent.
	 */
	private int is_invest;//0:无投资意向，2：内部对接，3：VP线上用户
	
	
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getSharea() {
		return sharea;
	}
	public void setSharea(String sharea) {
		this.sharea = sharea;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	public String getProinfo() {
		return proinfo;
	}
	public void setProinfo(String proinfo) {
		this.proinfo = proinfo;
	}
	public String getInvestbonus() {
		return investbonus;
	}
	public void setInvestbonus(String investbonus) {
		this.investbonus = investbonus;
	}
	public String getUserbonus() {
		return userbonus;
	}
	public void setUserbonus(String userbonus) {
		this.userbonus = userbonus;
	}
	public String getReturn_id() {
		return return_id;
	}
	public void setReturn_id(String return_id) {
		this.return_id = return_id;
	}
	public String getStartmoney() {
		return startmoney;
	}
	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getReal_status() {
		return real_status;
	}
	public void setReal_status(int real_status) {
		this.real_status = real_status;
	}
	public int getIs_invest() {
		return is_invest;
	}
	public void setIs_invest(int is_invest) {
		this.is_invest = is_invest;
	}
	
	
	
	

}
