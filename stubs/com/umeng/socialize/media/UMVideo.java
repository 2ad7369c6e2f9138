/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: a video to share.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {

	public UMVideo(String url) {
	}

	public void setThumb(String thumbUrl) {
	}
}
