/*
 * Holds a picture captcha response: a code, an error message, the vtokenid and the image data,
 * each stored as a String with a getter and setter.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 获取图片验证码
 */
public class VerificationCode {

	private String code;
	private String msg;//错误信息
	private String  vtokenid;//唯一标识用于与imgData一起组成图片验证码
	/**
	 * imgData is stored exactly as received; this class neither decodes nor checks it, and keeps
	 * it with vtokenid from the same response.
	 */
	private String imgData;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getVtokenid() {
		return vtokenid;
	}
	public void setVtokenid(String vtokenid) {
		this.vtokenid = vtokenid;
	}
	public String getImgData() {
		return imgData;
	}
	public void setImgData(String imgData) {
		this.imgData = imgData;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
