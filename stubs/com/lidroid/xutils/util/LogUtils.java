/*
 * Part of a small working replacement for the xUtils library, written from this app's callers:
 * debug logging through android.util.Log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
