/*
 * One reward tier of a charity project: id, support amount, content, freight, remaining slots,
 * delivery delay, supporter count and image, all strings. It shares support, return_content and
 * freight with ReturnInformation but has no code or agreement list.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 公益项目的回报
 */
public class SupportPublicItem {
	private String id;//回报id
	private String support;//支持金额
	private String return_content;//回报内容
	private String freight;//运费
	/**
	 * Stored as text, so checking for sold out means parsing it; "0" gives 0 remaining.
	 */
	private String residue;//剩余名额
	/**
	 * A day count held as text; parse it before adding it to a date.
	 */
	private String return_time;//项目成功后几天发送回报
	private String support_num;//支持人数
	private String return_pic;//回报图片

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}

	public String getReturn_content() {
		return return_content;
	}
	public void setReturn_content(String return_content) {
		this.return_content = return_content;
	}

	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getResidue() {
		return residue;
	}
	public void setResidue(String residue) {
		this.residue = residue;
	}

	public String getReturn_time() {
		return return_time;
	}
	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}

	public String getSupport_num() {
		return support_num;
	}
	public void setSupport_num(String support_num) {
		this.support_num = support_num;
	}

	public String getReturn_pic() {
		return return_pic;
	}
	public void setReturn_pic(String return_pic) {
		this.return_pic = return_pic;
	}
}
