/*
 * Holds one query result returned through the YiBao payment interface: request data, callback and
 * notify data, status and times, all as strings except the int code. The class only stores values
 * and never builds, sends or checks a request or signature.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 易宝返回参数之一.
 */
public class YiBaoQuery {
	private String msg;//错误信息
	private String id;
	private String user_id;
	/**
	 * The fields come in groups sharing a prefix: post_url, post_req and post_sign; callback_url,
	 * resp and callback_sign; notify_url, notify and notify_sign.
	 */
	private String post_url;
	private String post_req;  //参数
	private String callback_url;
	private String resp;
	/**
	 * Sign values are kept as given; nothing here compares them with the data they accompany.
	 */
	private String callback_sign;
	private String notify_url;
	private String notify;
	private String notify_sign;
	/**
	 * status, posttime and finishtime are text, so ordering or comparing them depends on the
	 * string format returned.
	 */
	private String status;
	private String posttime;
	private String finishtime;//后台完成时间
	private String post_sign;
	/**
	 * code is an int that defaults to 0 when never set, which cannot be told apart from a real 0
	 * code.
	 */
	private int code;
	
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPost_sign() {
		return post_sign;
	}
	public void setPost_sign(String post_sign) {
		this.post_sign = post_sign;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPost_url() {
		return post_url;
	}
	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}
	public String getPost_req() {
		return post_req;
	}
	public void setPost_req(String post_req) {
		this.post_req = post_req;
	}
	public String getCallback_url() {
		return callback_url;
	}
	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}
	public String getResp() {
		return resp;
	}
	public void setResp(String resp) {
		this.resp = resp;
	}
	public String getCallback_sign() {
		return callback_sign;
	}
	public void setCallback_sign(String callback_sign) {
		this.callback_sign = callback_sign;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public String getNotify() {
		return notify;
	}
	public void setNotify(String notify) {
		this.notify = notify;
	}
	public String getNotify_sign() {
		return notify_sign;
	}
	public void setNotify_sign(String notify_sign) {
		this.notify_sign = notify_sign;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getFinishtime() {
		return finishtime;
	}
	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	
}
