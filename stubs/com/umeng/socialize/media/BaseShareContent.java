/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the per-platform share content.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent extends BaseMedia {

	public void setShareContent(String text) {
	}

	public void setShareImage(UMImage image) {
	}
}
