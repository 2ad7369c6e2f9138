/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: what the share service accepts as share media.
 */
package com.umeng.socialize.media;

public abstract class BaseMedia {

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
