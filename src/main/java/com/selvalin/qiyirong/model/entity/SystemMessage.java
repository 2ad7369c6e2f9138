/*
 * One message detail: the sender, the content, and a snapshot of the related project (id, name,
 * mode, status, financing target, total invested and share sold). Every field is a string, and the
 * class is Serializable.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 消息详情
 */
public class SystemMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;//发送人
	private String content;//内容
	private String project_id;//项目id
	private String project_name;//项目名称
	/**
	 * Two text values are documented; checks use equals against "1" or "2", and null matches
	 * neither.
	 */
	private String project_mode;//投资模式：1领投2跟投
	/**
	 * No status values are documented here, unlike the project cards, where "5" marks warm-up.
	 */
	private String project_status;//项目状态
	private String financing;//融资金额
	/**
	 * Both amounts are text and need parsing before any arithmetic or comparison.
	 */
	private String investment;//投资总额
	/**
	 * A percentage as text, documented the same way as sell_shares on ProjectInfomap but stored
	 * under a different key.
	 */
	private String sell;//出让股权%

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_mode() {
		return project_mode;
	}
	public void setProject_mode(String project_mode) {
		this.project_mode = project_mode;
	}

	public String getProject_status() {
		return project_status;
	}
	public void setProject_status(String project_status) {
		this.project_status = project_status;
	}

	public String getFinancing() {
		return financing;
	}
	public void setFinancing(String financing) {
		this.financing = financing;
	}

	public String getInvestment() {
		return investment;
	}
	public void setInvestment(String investment) {
		this.investment = investment;
	}

	public String getSell() {
		return sell;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
}
