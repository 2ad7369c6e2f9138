/*
 * Followed project as shown in a list row. Every field is a String with a plain getter and setter,
 * so counts, amounts, shares and progress arrive as text and must be parsed before any arithmetic.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 用户关注过的项目
 */
public class AttentionProjectList {
	/**
	 * Project id as a string; compare ids with equals, not ==.
	 */
	private String project_id;//项目id
	private String project_mode;//投资模式
	private String project_name;//项目名称
	private String project_desc;//项目简介
	private String thumb;//项目封面
	private String province;//所在地
	private String sell_shares;//出让股权
	private String project_browse_num;//浏览次数
	private String financing;//融资金额
	private String type;//"1"为已点赞
	private String project_good_num;//点赞数
	private String per;//进度

	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public String getProject_mode() {
		return project_mode;
	}
	public void setProject_mode(String project_mode) {
		this.project_mode = project_mode;
	}

	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_desc() {
		return project_desc;
	}
	public void setProject_desc(String project_desc) {
		this.project_desc = project_desc;
	}

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	public String getSell_shares() {
		return sell_shares;
	}
	public void setSell_shares(String sell_shares) {
		this.sell_shares = sell_shares;
	}

	public String getProject_browse_num() {
		return project_browse_num;
	}
	public void setProject_browse_num(String project_browse_num) {
		this.project_browse_num = project_browse_num;
	}

	public String getFinancing() {
		return financing;
	}
	public void setFinancing(String financing) {
		this.financing = financing;
	}

	/**
	 * Only "1" means liked; "1".equals(getType()) gives false for null or any other value instead
	 * of throwing.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A count held as text: to show a new like, parse it, add one and store it back, e.g. "12"
	 * becomes "13".
	 */
	public String getProject_good_num() {
		return project_good_num;
	}
	public void setProject_good_num(String project_good_num) {
		this.project_good_num = project_good_num;
	}

	/**
	 * Progress as text; its unit and range are not fixed by this class.
	 */
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
}
