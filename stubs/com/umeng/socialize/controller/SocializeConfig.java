/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the share service's settings, which keep nothing, so no SSO
 * handler is ever found for an activity result.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void closeToast() {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}
}
