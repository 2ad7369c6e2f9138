package com.selvalin.qiyirong.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selvalin.qiyirong.control.wedgets.MorePagerView;

/**
 * The banner pager: its touch listener sees every touch on the pager, also the ones that a
 * picture on it takes, before the pager and the pictures handle them as usual.
 */
public class MyViewPager extends MorePagerView {

	private OnTouchListener touchListener;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
