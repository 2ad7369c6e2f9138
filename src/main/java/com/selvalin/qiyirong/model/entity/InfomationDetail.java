/*
 * Full news article response: the int code with id, title, author, publish time, summary, HTML
 * content and image. It mirrors InfomationListInfo field for field, apart from the added code and
 * the type of the publish time.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 新闻详情
 */
public class InfomationDetail {
	private int code;//成功码
	private String id;//新闻id
	private String title;//标题
	private String author;//作者
	/**
	 * A long here, while the list item keeps the time as a String, so moving between the two needs
	 * parsing; this class fixes no unit for the number.
	 */
	private long addtime;//发布时间
	private String description;//简介
	private String content;//内容（html）
	private String thumb;//图片

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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

	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
