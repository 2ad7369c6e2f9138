/*
 * Response for the project list: a code, the page count and the total as strings, and the list
 * itself as raw JSON text. The paging values need parsing before arithmetic, such as comparing a
 * requested page with maxPage.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 项目列表的返回
 */
public class HomeInfomap {
	private String code;
	private String maxPage;//总页数
	private String total;//总条数
	private String list;//项目列表（json数组）

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getMaxPage() {
		return maxPage;
	}
	public void setMaxPage(String maxPage) {
		this.maxPage = maxPage;
	}

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
