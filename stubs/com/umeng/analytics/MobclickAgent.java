/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the analytics calls the app makes do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void enableEncrypt(boolean enable) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
