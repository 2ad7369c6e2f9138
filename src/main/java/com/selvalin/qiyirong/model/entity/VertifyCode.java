/*
 * The reply to an image-code check: an int status code, and verify, where "1" means the code
 * matched.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 校验图片验证码的返回
 */
public class VertifyCode {
	private int code;//成功码
	private String verify;//"1"为图片验证码正确

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
}
