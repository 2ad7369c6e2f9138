package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The information lists' MyListView: as tall as its rows inside the information tab's scroll
 * view, loading more when that view reaches its bottom.
 */
public class InfomationListView extends MyListView {

	public InfomationListView(Context context) {
		super(context);
	}

	public InfomationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
