/*
 * Detail response for a FAQ entry: an int code and a message, plus title, author, time and HTML
 * content. Unlike InfomationDetail, the time here is a string.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 常见问题的详情
 */
public class MoreDetailInfo {
	private int code;//成功码
	private String msg;
	private String title;//标题
	private String author;//作者
	private String addtime;//发布时间
	/**
	 * Holds HTML markup rather than plain text, so showing it needs a view that renders HTML.
	 */
	private String content;//内容（html）

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
