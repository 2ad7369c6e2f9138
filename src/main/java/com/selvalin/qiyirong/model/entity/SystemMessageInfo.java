/*
 * Represents one personal or system message. Instances are created only through getMessageInfo,
 * which parses a JSON object string and copies eight keys into the matching public fields. The
 * remaining public fields stay null unless set directly. Fields are public Strings, and the fixed
 * serialVersionUID keeps serialized copies compatible across added fields.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息中心	
 * 消息（个人、系统）
 */
public class SystemMessageInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String id;
	public String reply_id;// 消息的回复id,用于点击详情后的消息回复列表
	public String title;
	public String content;
	public String add_time;//这个是精确到分钟的时间
	public String add_date;//这个是精确到天的
	public String head_pic;//图片路径
	public String username;
	public String status;//0已读 1未读	
	public String code;
	
	/**
	 * The project fields are never filled by getMessageInfo; only code that assigns them directly
	 * gives them values.
	 */
	public String project_id;//项目id,跳转项目详情时用
	public String project_name;//消息所属项目
	public String project_status;//项目状态
	public String financing;//项目融资
	public String investment;//投资总额
	public String sell;//领投人简介
	public String project_mode;//投资模式：1领投2跟投;点击跳转项目详情时用
	
	public String from_uid;
	public String to_uid;
	public String is_del;
	public String type;//消息类型 0 自己 1系统 2项目控资
	public String msg;
	/**
	 * The private constructor forces construction through getMessageInfo.
	 */
	private SystemMessageInfo() {

	}

	/**
	 * Only id, title, content, add_time, head_pic, username, reply_id and status are read;
	 * add_date, code, the project fields, from_uid, to_uid, is_del, type and msg are left null.
	 * Invalid JSON text throws JSONException from the JSONObject constructor.
	 */
	public static SystemMessageInfo getMessageInfo(String jsonObjec)
			throws JSONException {
		SystemMessageInfo info = new SystemMessageInfo();
		JSONObject jo = new JSONObject(jsonObjec);
		// Each key is checked with has first, so an absent key leaves the field null instead of
		// failing the whole parse.
		if (jo.has("id")) {
			info.id = jo.getString("id");
		}
		if (jo.has("title")) {
			info.title = jo.getString("title");
		}
		if (jo.has("content")) {
			info.content = jo.getString("content");
		}
		if (jo.has("add_time")) {
			info.add_time = jo.getString("add_time");
		}
		if (jo.has("head_pic")) {
			info.head_pic = jo.getString("head_pic");
		}
		if (jo.has("username")) {
			info.username = jo.getString("username");
		}
		if (jo.has("reply_id")) {
			info.reply_id = jo.getString("reply_id");
		}
		if (jo.has("status")) {
			info.status = jo.getString("status");
		}
		
		return info;

	}
	
	
}
