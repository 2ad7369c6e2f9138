/*
 * Lists article titles for one category. Each row is a more_detail_list_item whose title text
 * shows the entry's getTitle(), with its view cached in a ViewHolder stored as the row's tag.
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
import com.selvalin.qiyirong.model.entity.InfomationDetail;

import java.util.List;

/**
 * 更多-分类下的文章列表: one row per article title. The category title is the screen's title,
 * so the rows show only their own.
 */
public class MoredetailListAdapter extends BaseAdapter {
	private Context context;
	private List<InfomationDetail> details;

	/**
	 * The list is stored as given, not copied, so later changes to it show once
	 * notifyDataSetChanged is called.
	 */
	public MoredetailListAdapter(Context context, List<InfomationDetail> details, String title) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated only when there is nothing to reuse; a recycled row gets its
		// holder back from the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.more_detail_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row always shows the title at this position.
		holder.title.setText(details.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
