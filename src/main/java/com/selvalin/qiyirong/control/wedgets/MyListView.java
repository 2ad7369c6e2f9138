package com.selvalin.qiyirong.control.wedgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView for a page inside a scroll view: it is as tall as all its rows, so the enclosing
 * scroll view scrolls it and does the refreshing. Its header stays hidden but still takes
 * position 0. Load-more starts from a footer click or when the enclosing view reports its bottom
 * through setBottomFlag.
 */
public class MyListView extends XListView {
	private IXListViewListener mLoadListener;

	public MyListView(Context context) {
		super(context);
		setPullRefreshEnable(false);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mLoadListener = listener;
	}

	@Override
	void loadMore() {
		if (mLoadListener != null) {
			mLoadListener.onLoadMore();
		}
	}

	/**
	 * true: the enclosing scroll view has reached its bottom, which is the end of this list.
	 */
	public void setBottomFlag(boolean bottom) {
		if (bottom) {
			loadMoreAtBottom();
		}
	}

	public interface IXListViewListener {
		public void onLoadMore();
	}
}
