/*
 * Holds a reply's success code and its article list, kept as an unparsed JSON array string.
 */
package com.selvalin.qiyirong.view.more;

/**
 * 更多模块的文章列表
 */
public class MoreDetailInfomation {
	private int code;//成功码
	private String list;//文章列表（json数组）

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
