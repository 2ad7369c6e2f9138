/*
 * One province or city entry; both id and name are kept as strings, so ids compare with equals.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 省或市
 */
public class AdressProvinceList {
	private String id;//省或市id
	private String name;//名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
