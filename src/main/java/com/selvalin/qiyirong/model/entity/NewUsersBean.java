/*
 * Serializable holder for a paged list response: message, total, item list, status codes and
 * inviter, with plain getters and setters.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

public class NewUsersBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msg; // 错误编码 0表示没错
	/**
	 * Text, so it must be parsed before being compared with the list size.
	 */
	private String total; // 订单总数
	/**
	 * getList returns this same list object, so a caller's changes to it show up in the bean.
	 */
	private List<CirleItemBean> list; // 存放订单对象的类
	/**
	 * sys_code and code are separate strings; per their notes "0" means normal here.
	 */
	private String sys_code; // 状态码，0表示正常，1表示错误
	private String relationnum; // 无效
	private String inviter;// 邀请
	private String code; // 错误码

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<CirleItemBean> getList() {
		return list;
	}

	public void setList(List<CirleItemBean> list) {
		this.list = list;
	}

	public String getSys_code() {
		return sys_code;
	}

	public void setSys_code(String sys_code) {
		this.sys_code = sys_code;
	}

	public String getRelationnum() {
		return relationnum;
	}

	public void setRelationnum(String relationnum) {
		this.relationnum = relationnum;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
