/*
 * Wraps one response for the circle screens: a status code, the total count as text, and a typed
 * list of CireOneListBean rows. Comparing the total with the list size needs the total parsed
 * first.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的圈子：关注我的人、我关注的人、我的邀请人
 */
public class CirecleOneBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String total;//总条数
	private List<CireOneListBean> list;//用户列表

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public List<CireOneListBean> getList() {
		return list;
	}
	public void setList(List<CireOneListBean> list) {
		this.list = list;
	}
}
