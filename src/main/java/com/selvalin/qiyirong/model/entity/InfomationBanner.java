/*
 * Response for news banners or news pages: an int code and page count, with the array left as JSON
 * text. If pageMax is never set it stays 0, so a loop bounded by it runs zero times.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 资讯的广告、新闻列表
 */
public class InfomationBanner {
	private int code;//成功码
	private int pageMax;//总页数
	private String list;//列表（json数组）

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public int getPageMax() {
		return pageMax;
	}
	public void setPageMax(int pageMax) {
		this.pageMax = pageMax;
	}

	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
