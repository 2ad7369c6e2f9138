/*
 * Holds the detail record of one startup funding project as plain mutable fields, each with a
 * getter and setter, and carries no logic of its own. Money figures are kept as strings, counters
 * and status flags as ints, browse as a double and timestamps as longs. Every field is a String or
 * a primitive, so default Java serialization writes the whole object. With no serialVersionUID
 * declared, the JVM computes one from the class shape, so adding, removing or retyping a field
 * makes previously serialized copies unreadable.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/** 创业项目详情*/
public class ProjectDetalInfomap implements Serializable {
/**
 * The money fields from here through personmoney are text, unlike the double fields of
 * ProjectRequestInfomap, so any sum, comparison or formatting must parse them first and handle a
 * null or non-numeric value.
 */
private String alreadymoney;//已融资
private String startmoney;
private String id;
private String name;
private String desc;//融资简介
private String financing;//融资金额
private String freemoney;//免费金额
private String personmoney;//众筹金额
/**
 * Unset int fields read as 0, which cannot be told apart from a real 0 amount or status code.
 */
private int already_invest;//已有投资额
private int status;//项目状态
private int is_invest;//项目是否投资
private int lead_status;//领投状态
/**
 * goodstatus and collectstatus are bare int flags; the class neither limits nor interprets their
 * values.
 */
private int goodstatus;
private int collectstatus;
private String zan;
private String thumb;
private String sell;
private String per;
private String trade;
private int supportnum;//支持人数
private int mode;//众筹模式
private int real_status;//实名认证状态

public String getAlreadymoney() {
	return alreadymoney;
}
public void setAlreadymoney(String alreadymoney) {
	this.alreadymoney = alreadymoney;
}
public String getStartmoney() {
	return startmoney;
}
public void setStartmoney(String startmoney) {
	this.startmoney = startmoney;
}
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


/**
 * The field is placed among the accessors, but Java lets methods refer to fields declared anywhere
 * in the class, so its position has no effect.
 */
private int code;
/**
 * browse is the only double in the class, declared further down; an unset value reads as 0.0.
 */
public double getBrowse() {
	return browse;
}
public void setBrowse(double browse) {
	this.browse = browse;
}
public String getTrade() {
	return trade;
}
public void setTrade(String trade) {
	this.trade = trade;
}
public String getDetail() {
	return detail;
}
public void setDetail(String detail) {
	this.detail = detail;
}
public String getThumb() {
	return thumb;
}
public void setThumb(String thumb) {
	this.thumb = thumb;
}
public String getZan() {
	return zan;
}
public void setZan(String zan) {
	this.zan = zan;
}
public String getSell() {
	return sell;
}
public void setSell(String sell) {
	this.sell = sell;
}

private String video;
/**
 * now_time is returned exactly as stored; the class does no conversion between time units or
 * zones.
 */
public long getNow_time() {
	return now_time;
}
public void setNow_time(long now_time) {
	this.now_time = now_time;
}

private String username;
private String userpic;
public int getGoodstatus() {
	return goodstatus;
}
public void setGoodstatus(int goodstatus) {
	this.goodstatus = goodstatus;
}
public int getCollectstatus() {
	return collectstatus;
}
public void setCollectstatus(int collectstatus) {
	this.collectstatus = collectstatus;
}
public String getVideo() {
	return video;
}
public void setVideo(String video) {
	this.video = video;
}
public String getUsername() {
	return username;
}
public void setUsername(String username) {
	this.username = username;
}
public String getUserpic() {
	return userpic;
}
public void setUserpic(String userpic) {
	this.userpic = userpic;
}

private String detail;
/**
 * Timestamps are raw longs with no unit enforced, while time is free text, so the two kinds cannot
 * be compared without parsing.
 */
private long now_time;//服务器端时间
private String time;
private long finish_time;
public String getTime() {
	return time;
}
public void setTime(String time) {
	this.time = time;
}
private double browse;


public long getFinish_time() {
	return finish_time;
}
public void setFinish_time(long finish_time) {
	this.finish_time = finish_time;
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
/**
 * end_time, finish_time and add_time share the same long form as now_time, and none of them is
 * checked against the others.
 */
private long end_time;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getPer() {
	return per;
}
public void setPer(String per) {
	this.per = per;
}
public long getEnd_time() {
	return end_time;
}
public void setEnd_time(long end_time) {
	this.end_time = end_time;
}
public String getDesc(){
	return desc;
}
public void setDesc(String desc){
	this.desc = desc;
}
public String getName(){
	return name;
}
public void setName(String name){
	this.name = name;
}
public int getAlready_invest() {
	return already_invest;
}
public void setAlready_invest(int already_invest) {
	this.already_invest = already_invest;
}
public int getIs_invest() {
	return is_invest;
}
public void setIs_invest(int is_invest) {
	this.is_invest = is_invest;
}
public int getSupportnum() {
	return supportnum;
}
public void setSupportnum(int supportnum) {
	this.supportnum = supportnum;
}
public int getStatus() {
	return status;
}
public void setStatus(int status) {
	this.status = status;
}

public int getLead_status() {
	return lead_status;
}
public void setLead_status(int lead_status) {
	this.lead_status = lead_status;
}
public long getAdd_time() {
	return add_time;
}

public void setAdd_time(long add_time) {
	this.add_time = add_time;
}
public String getLeadname() {
	return leadname;
}
public void setLeadname(String leadname) {
	this.leadname = leadname;
}
public String getLeadpic() {
	return leadpic;
}
public void setLeadpic(String leadpic) {
	this.leadpic = leadpic;
}
/**
 * The lead investor's name and picture are plain strings stored next to the project, so they are
 * part of this object's serialized form.
 */
private long add_time;
private String leadname;
private String leadpic;
public int getMode() {
	return mode;
}
public void setMode(int mode) {
	this.mode = mode;
}
	
}
