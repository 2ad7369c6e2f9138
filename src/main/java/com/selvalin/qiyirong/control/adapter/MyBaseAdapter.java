package com.selvalin.qiyirong.control.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a list of T set with setList; subclasses only build the row views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> list = new ArrayList<T>();

	/**
	 * The adapter keeps the list itself, not a copy, and redraws its rows.
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
