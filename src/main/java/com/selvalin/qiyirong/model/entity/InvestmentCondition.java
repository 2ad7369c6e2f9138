/*
 * One selectable investor condition: a title and a checked flag. It is Serializable, and the flag
 * stays false until set.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 投资人条件
 */
public class InvestmentCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//条件
	private boolean check;//是否选中

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
