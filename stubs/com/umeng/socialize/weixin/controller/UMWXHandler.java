/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the WeChat handler (friends, or Moments when set to circle).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void showCompressToast(boolean show) {
	}
}
