/*
 * Describes one entry of the user's own project list as a plain bean, with one getter and setter
 * per field and no behavior. Money, progress and status are strings, while mode and the flags are
 * ints and all six time fields are primitive longs. It does not implement Serializable.
 */
package com.selvalin.qiyirong.model.entity;

/**我的项目*/
public class ProjectTrendsInfo {
private String id;
private String name;
private String desc;
private String financing;
private String freemoney;
private String personmoney;
private String per;
/**
 * Status is text here but an int in ProjectDetalInfomap and ProjectRequestInfomap, so checking it
 * against those codes requires parsing or comparing strings.
 */
private String status;
private int code;
public String getFinancing() {
	return financing;
}
public void setFinancing(String financing) {
	this.financing = financing;
}
public String getFreemoney() {
	return freemoney;
}
public void setFreemoney(String freemoney) {
	this.freemoney = freemoney;
}
public String getPersonmoney() {
	return personmoney;
}
public void setPersonmoney(String personmoney) {
	this.personmoney = personmoney;
}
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
public String getPer() {
	return per;
}
public void setPer(String per) {
	this.per = per;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public long getEnd_time() {
	return end_time;
}
public void setEnd_time(long end_time) {
	this.end_time = end_time;
}
public long getNow_time() {
	return now_time;
}
public void setNow_time(long now_time) {
	this.now_time = now_time;
}
public int getMode() {
	return mode;
}
public void setMode(int mode) {
	this.mode = mode;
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
public long getAdd_time() {
	return add_time;
}
public void setAdd_time(long add_time) {
	this.add_time = add_time;
}
public long getCheck_time() {
	return check_time;
}
public void setCheck_time(long check_time) {
	this.check_time = check_time;
}
public long getFinish_time() {
	return finish_time;
}
public void setFinish_time(long finish_time) {
	this.finish_time = finish_time;
}
public long getStart_time() {
	return start_time;
}
public void setStart_time(long start_time) {
	this.start_time = start_time;
}
/**
 * These times are primitive longs, so a missing value reads as 0 rather than null, unlike the
 * boxed Long times of ProjectRequestInfomap.
 */
private long add_time;
/**
 * check_time exists only in this type; no other project type here carries it.
 */
private long check_time;
private long finish_time;
private long start_time;



private long end_time;
private long now_time;
private int mode;
private int lead_status;
private int is_invest;
private int real_status;


}
