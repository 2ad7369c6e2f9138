/*
 * Holds one group's subcategories as raw JSON text, with no code field.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 更多模块的一组分类
 */
public class MoreData {
	private String data;//子分类（json数组）

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
