package com.selvalin.qiyirong.utils;

import android.content.Context;

/**
 * Screen size helpers; the same conversions as LCUtils under the names some screens use.
 */
public class Utils {

	/** dp to px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		return LCUtils.Dp2Px(context, dpValue);
	}

	/** Height of the system status bar in px, 0 when the system does not say. */
	public static int getStatusBarHeightPx(Context context) {
		return LCUtils.getStatusBarHeight(context);
	}
}
