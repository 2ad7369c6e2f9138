/*
 * Builds a province or city entry, an id and a name, from a JSON object string.
 */
package com.selvalin.qiyirong.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省/市的Info实体
 * 获取地址列表区分省和市的实体类
 */
public class SelectAddressInfo {
	public String id;
	public String name;

	/**
	 * The private constructor makes getAddressInfo the only way to create an instance.
	 */
	private SelectAddressInfo() {

	}

	/**
	 * A key missing from the JSON leaves its field null, and invalid JSON text makes the
	 * JSONObject constructor throw JSONException, which is passed to the caller.
	 */
	public static SelectAddressInfo getAddressInfo(String addressJson)
			throws JSONException {
		SelectAddressInfo info = new SelectAddressInfo();
		JSONObject jo = new JSONObject(addressJson);
		if (jo.has("id")) {
			info.id = jo.getString("id");
		}
		if (jo.has("name")) {
			info.name = jo.getString("name");
		}
		return info;

	}

}
