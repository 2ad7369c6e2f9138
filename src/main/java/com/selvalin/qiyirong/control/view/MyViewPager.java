package com.selvalin.qiyirong.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvalin.qiyirong.control.wedgets.MorePagerView;

/**
 * The banner pager: a plain MorePagerView.
 */
public class MyViewPager extends MorePagerView {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
