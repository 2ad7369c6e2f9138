/*
 * Serializable holder for one person's profile in a list: names, avatar, amounts, position, areas,
 * ideas, team and follow state. Every field is a String with a plain getter and setter and no
 * validation or conversion. Counts and money are therefore text that callers must parse, and every
 * field is null until it is set.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

public class ListData implements Serializable{
	
	/**
	 * An explicit id keeps serialized instances readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = -5809782578272943999L;
	private String id;
	private String inventor_name;
	private String username;
	private String head_pic;
	/**
	 * Text, not a number; parse it before comparing or adding amounts.
	 */
	private String inventor_money;
	private String inventor_position;
	
	/**
	 * Counts are stored as strings, so an unset count is null rather than 0.
	 */
	private String inventor_company_num;
	private String invenotr_listed_num;
	private String inventor_area;
	private String inventor_atten_city;
	private String inventor_idea;
	private String info;
	private String team_info;
	private String inventor_team;
	private String inventor_strategy;
	/**
	 * Note the inverted meaning, "0" means followed. Since the value is null until set,
	 * "0".equals(isAdd) avoids a NullPointerException.
	 */
	private String isAdd;				//0:已经关注,  1:未关注
	private String nickname;				//用户昵称
	
	
	
		
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInventor_name() {
		return inventor_name;
	}

	public void setInventor_name(String inventor_name) {
		this.inventor_name = inventor_name;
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

	public String getInventor_money() {
		return inventor_money;
	}

	public void setInventor_money(String inventor_money) {
		this.inventor_money = inventor_money;
	}

	public String getInventor_position() {
		return inventor_position;
	}

	public void setInventor_position(String inventor_position) {
		this.inventor_position = inventor_position;
	}

	public String getInventor_company_num() {
		return inventor_company_num;
	}

	public void setInventor_company_num(String inventor_company_num) {
		this.inventor_company_num = inventor_company_num;
	}

	public String getInvenotr_listed_num() {
		return invenotr_listed_num;
	}

	public void setInvenotr_listed_num(String invenotr_listed_num) {
		this.invenotr_listed_num = invenotr_listed_num;
	}

	public String getInventor_area() {
		return inventor_area;
	}

	public void setInventor_area(String inventor_area) {
		this.inventor_area = inventor_area;
	}

	public String getInventor_atten_city() {
		return inventor_atten_city;
	}

	public void setInventor_atten_city(String inventor_atten_city) {
		this.inventor_atten_city = inventor_atten_city;
	}

	public String getInventor_idea() {
		return inventor_idea;
	}

	public void setInventor_idea(String inventor_idea) {
		this.inventor_idea = inventor_idea;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	
	
	public String getTeam_info() {
		return team_info;
	}

	public void setTeam_info(String team_info) {
		this.team_info = team_info;
	}

	public String getInventor_team() {
		return inventor_team;
	}

	public void setInventor_team(String inventor_team) {
		this.inventor_team = inventor_team;
	}

	public String getInventor_strategy() {
		return inventor_strategy;
	}

	public void setInventor_strategy(String inventor_strategy) {
		this.inventor_strategy = inventor_strategy;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
	
}
