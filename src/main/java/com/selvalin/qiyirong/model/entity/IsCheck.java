/*
 * Pairs a bonus index with a selected flag; these start as 0 and false until set.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 红包的选中状态
 */
public class IsCheck {
	private int id;//红包序号
	private boolean check;//是否选中

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
