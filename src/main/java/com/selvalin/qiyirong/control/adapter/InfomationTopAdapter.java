package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager over image views. With more than one image the pages never end: page n shows
 * image n % size, so the banner can keep advancing.
 */
public class InfomationTopAdapter extends PagerAdapter {
	private List<ImageView> imageViews;

	public InfomationTopAdapter(Context context, List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size() > 1 ? Integer.MAX_VALUE : imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * An image view is reused by later pages, so it is taken off its old page first. Nothing is
	 * removed in destroyItem, which could take a view from the page now showing it.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position % imageViews.size());
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
