/*
 * One banner entry holding an image and a link as strings, and Serializable so an instance can be
 * serialized whole.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 资讯广告
 */
public class InfomationBnnerList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String thumb;//图片
	private String url;//链接

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
