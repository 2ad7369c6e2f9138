package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A MyListView: a list as tall as its rows, for use inside a scroll view.
 */
public class MyListView2 extends MyListView {

	public MyListView2(Context context) {
		super(context);
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
