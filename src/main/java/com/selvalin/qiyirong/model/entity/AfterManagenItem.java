/*
 * One post-investment notice, Serializable like the page that holds it; all five fields are
 * strings, including the two times, whose format this class does not fix.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 投后管理公告
 */
public class AfterManagenItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//标题
	private String author;//作者
	private String content;//内容（html）
	private String addtime;//添加时间
	private String p_time;//发布时间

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

	/**
	 * The HTML comes back as stored; it is not stripped or rendered here.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getP_time() {
		return p_time;
	}
	public void setP_time(String p_time) {
		this.p_time = p_time;
	}
}
