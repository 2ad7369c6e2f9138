package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The information tab's MyScrollView: pull-to-refresh, and a call to its OnGetBottomListener on
 * reaching the bottom.
 */
public class MoreScrollView extends MyScrollView {

	public MoreScrollView(Context context) {
		super(context);
	}

	public MoreScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
