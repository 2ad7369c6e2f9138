/*
 * Carries the fields of a project being created, as a plain bean with one getter and setter per
 * field and no validation. Amounts are doubles, status, mode and progress values are int codes,
 * and the three time fields are boxed Long. Unlike ProjectDetalInfomap it does not implement
 * Serializable, and the same money fields appear there as strings, so moving data between the two
 * types needs explicit conversion.
 */
package com.selvalin.qiyirong.model.entity;

public class ProjectRequestInfomap {
	/**
	 * 创建项目实体类
	 */
private String id;
private String name;
private String desc;
/**
 * Amounts are doubles, so sums of many small investments can pick up binary rounding error; unset
 * amounts read as 0.0.
 */
private double financing;//融资金额

private double turnover_last_year;//去年项目营业额

public double getTurnover_last_year() {
	return turnover_last_year;
}
public void setTurnover_last_year(double turnover_last_year) {
	this.turnover_last_year = turnover_last_year;
}

/**
 * Status is an int code; nothing here stops a value outside the listed range from being set.
 */
private int status;//状态0初始1投资中2已结束3人满4已收款
private int per;//进度
/**
 * end_time and now_time are boxed, so either can be null; unboxing a null result into a long
 * throws NullPointerException.
 */
private Long end_time;
private Long now_time;
/**
 * mode selects between the self-investment and lead-investment codes; freemoney and lead_status
 * only have meaning together with it.
 */
private int mode;//模式0自投，1领投
private double freemoney;//免费领投金额
private int lead_status;//领投状态0未领投，1领投，2申请中
private int is_invest;//项目是否有投资
private int real_status;//实名认证
private double personmoney;//众筹金额
/**
 * appr is stored as given; no rating range is enforced.
 */
private int appr;//评定等级

private double net_assets;//净资产
private String earnings_forecast;//盈利预测
private String purpose;//融资金额用途

private String sell;//领投人一句话介绍

private String project_future;//项目前景
private String business_model;//商业模式
private double startmoney;//投资起点
/**
 * alreadymoney has no unit or range check and defaults to 0.0, like startmoney.
 */
private double alreadymoney;

public double getAlreadymoney() {
	return alreadymoney;
}
public void setAlreadymoney(double alreadymoney) {
	this.alreadymoney = alreadymoney;
}
public double getStartmoney() {
	return startmoney;
}
public void setStartmoney(double startmoney) {
	this.startmoney = startmoney;
}
public String getSell() {
	return sell;
}
public void setSell(String sell) {
	this.sell = sell;
}

/**
 * start_time is boxed like end_time, so a missing start is null rather than 0.
 */
private Long start_time;
public Long getStart_time() {
	return start_time;
}
public void setStart_time(Long start_time) {
	this.start_time = start_time;
}
/**
 * exit_channel and exit_other are independent free-text fields; the class does not require one
 * when the other is set.
 */
private String exit_channel;
private String exit_other;

public String getExit_channel() {
	return exit_channel;
}
public void setExit_channel(String exit_channel) {
	this.exit_channel = exit_channel;
}
public String getExit_other() {
	return exit_other;
}
public void setExit_other(String exit_other) {
	this.exit_other = exit_other;
}
/**
 * code is an int here, while ProjectlistBean and QualifiedInvestors store their code as a String.
 */
private int code;
public int getCode() {
	return code;
}
public void setCode(int code) {
	this.code = code;
}
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getDesc() {
	return desc;
}
public void setDesc(String desc) {
	this.desc = desc;
}
public double getFinancing() {
	return financing;
}
public void setFinancing(double financing) {
	this.financing = financing;
}

public int getStatus() {
	return status;
}
public void setStatus(int status) {
	this.status = status;
}
public int getPer() {
	return per;
}
public void setPer(int per) {
	this.per = per;
}
public Long getEnd_time() {
	return end_time;
}
public void setEnd_time(Long end_time) {
	this.end_time = end_time;
}
public Long getNow_time() {
	return now_time;
}
public void setNow_time(Long now_time) {
	this.now_time = now_time;
}
public int getMode() {
	return mode;
}
public void setMode(int mode) {
	this.mode = mode;
}
public double getFreemoney() {
	return freemoney;
}
public void setFreemoney(double freemoney) {
	this.freemoney = freemoney;
}
public int getLead_status() {
	return lead_status;
}
public void setLead_status(int lead_status) {
	this.lead_status = lead_status;
}
public int getIs_invest() {
	return is_invest;
}
public void setIs_invest(int is_invest) {
	this.is_invest = is_invest;
}

public int getReal_status() {
	return real_status;
}

public void setReal_status(int real_status) {
	this.real_status = real_status;
}
public double getPersonmoney() {
	return personmoney;
}
public void setPersonmoney(double personmoney) {
	this.personmoney = personmoney;
}
public int getAppr() {
	return appr;
}
public void setAppr(int appr) {
	this.appr = appr;
}
public double getNet_assets() {
	return net_assets;
}
public void setNet_assets(double net_assets) {
	this.net_assets = net_assets;
}
public String getEarnings_forecast() {
	return earnings_forecast;
}
public void setEarnings_forecast(String earnings_forecast) {
	this.earnings_forecast = earnings_forecast;
}
public String getPurpose() {
	return purpose;
}
public void setPurpose(String purpose) {
	this.purpose = purpose;
}
public String getProject_future() {
	return project_future;
}
public void setProject_future(String project_future) {
	this.project_future = project_future;
}
public String getBusiness_model() {
	return business_model;
}
public void setBusiness_model(String business_model) {
	this.business_model = business_model;
}
}
