/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the share service opens no panel and posts nothing; a
 * direct post tells its listener it was not shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseMedia;

public class UMSocialService {

	/** Status given to a post listener: the share did not happen. */
	private static final int NOT_SHARED = -1;

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String text) {
	}

	public void setShareMedia(BaseMedia media) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NOT_SHARED, new SocializeEntity());
	}
}
