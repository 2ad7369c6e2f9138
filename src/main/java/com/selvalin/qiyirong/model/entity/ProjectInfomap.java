/*
 * One crowdfunding project card: id, name, cover, location, share offered, views, target, summary,
 * like flag and count, status and progress, all strings. Its fields match ProJectBenefitInfomation
 * except that sell_shares takes the place of supportnum.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 众筹项目（列表项）
 */
public class ProjectInfomap {
	private String id;//项目id
	private String name;//项目名称
	private String thumb;//项目封面
	private String address;//所在地
	/**
	 * A percentage held as text; parse it before comparing, since "9" sorts after "10" as a
	 * string.
	 */
	private String sell_shares;//出让股权%
	private String browse;//浏览次数
	private String financing;//融资金额
	private String project_desc;//项目简介
	/**
	 * Compare with "1" via equals; null, when the value was never set, reads as not liked with
	 * that check.
	 */
	private String goodstatus;//"1"为已点赞
	private String good;//点赞数
	/**
	 * Only "5" is documented here; no other status values are described.
	 */
	private String status;//项目状态，"5"为预热
	/**
	 * This class fixes no unit or range for progress; parse it before use.
	 */
	private String per;//进度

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

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getSell_shares() {
		return sell_shares;
	}
	public void setSell_shares(String sell_shares) {
		this.sell_shares = sell_shares;
	}

	public String getBrowse() {
		return browse;
	}
	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public String getFinancing() {
		return financing;
	}
	public void setFinancing(String financing) {
		this.financing = financing;
	}

	public String getProject_desc() {
		return project_desc;
	}
	public void setProject_desc(String project_desc) {
		this.project_desc = project_desc;
	}

	public String getGoodstatus() {
		return goodstatus;
	}
	public void setGoodstatus(String goodstatus) {
		this.goodstatus = goodstatus;
	}

	public String getGood() {
		return good;
	}
	public void setGood(String good) {
		this.good = good;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
}
