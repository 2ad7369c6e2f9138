/*
 * Serializable page of post-investment notices, so it can be passed whole in an Intent or Bundle;
 * its item class is Serializable too, as that requires.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投后管理列表
 */
public class AfterManagenBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String total;//总条数
	private List<AfterManagenItem> list;//公告列表

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public List<AfterManagenItem> getList() {
		return list;
	}
	public void setList(List<AfterManagenItem> list) {
		this.list = list;
	}
}
