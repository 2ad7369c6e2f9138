/*
 * One home banner: a type, title, web address, image, and the id of a linked project or news item.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 首页广告
 */
public class ProjectBannerList {
	/**
	 * The type decides which target applies: "1" uses url, while "2" and "3" use modelid. Compare
	 * it as text.
	 */
	private String type;//1网页 2项目 3新闻
	private String title;//标题
	private String url;//网页地址
	private String thumb;//图片
	private String modelid;//项目或新闻id

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getModelid() {
		return modelid;
	}
	public void setModelid(String modelid) {
		this.modelid = modelid;
	}
}
