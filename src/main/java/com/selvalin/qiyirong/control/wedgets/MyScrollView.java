package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * RefreshScrollView that tells its OnGetBottomListener each time it scrolls to the end of its
 * content.
 */
public class MyScrollView extends RefreshScrollView {
	private OnGetBottomListener bottomListener;
	private boolean atBottom = false;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomListener(OnGetBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View content = getChildAt(0);
		boolean bottom = content != null && t + getHeight() >= content.getMeasuredHeight();
		// Called once on reaching the bottom, not again until the view has left it.
		if (bottom && !atBottom && bottomListener != null) {
			bottomListener.onBottom();
		}
		atBottom = bottom;
	}

	public interface OnGetBottomListener {
		public void onBottom();
	}
}
