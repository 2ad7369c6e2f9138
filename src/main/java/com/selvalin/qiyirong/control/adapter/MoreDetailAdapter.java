/*
 * Lists category names. Each row is a list_stroke_item whose name text shows the entry's
 * getName(), and its view is cached in a ViewHolder stored as the row's tag. The given list is
 * kept, not copied, so the caller's later changes show after notifyDataSetChanged.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.MoreListInfo;

import java.util.List;

/**
 * 更多-分类列表: one row per category name.
 */
public class MoreDetailAdapter extends BaseAdapter {
	private Context context;
	private List<MoreListInfo> moreListInfos;

	public MoreDetailAdapter(Context context, List<MoreListInfo> moreListInfos) {
		this.context = context;
		this.moreListInfos = moreListInfos;
	}

	@Override
	public int getCount() {
		return moreListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return moreListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order and are not tied to an entry.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list has none to reuse. A reused row already carries its
		// holder, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_stroke_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, for reused rows too, so a recycled row never keeps an earlier name.
		holder.name.setText(moreListInfos.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
