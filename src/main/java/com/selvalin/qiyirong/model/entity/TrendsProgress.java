/*
 * Holds one progress entry of a project update, with its time and its progress, both kept as plain
 * text.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目动态的进度
 */
public class TrendsProgress {
	private String time;//时间
	private String per;//进度

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
}
