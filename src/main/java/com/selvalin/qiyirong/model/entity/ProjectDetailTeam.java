/*
 * One project team member: name, position, avatar and description, all strings with getters and
 * setters and no validation.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目团队成员
 */
public class ProjectDetailTeam {
	private String name;//姓名
	private String position;//职位
	/**
	 * Uses the same key name, head_pic, as InvestmentItem and CireOneListBean.
	 */
	private String head_pic;//头像
	private String description;//简介

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
