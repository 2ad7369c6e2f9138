/*
 * Adapts a list of maps to rows of the more_detail_item layout, each row showing the map's "name"
 * value. setHashMaps must be called before the list view asks for rows, because getCount and
 * getView read the list directly.
 */
package com.selvalin.qiyirong.view.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

import java.util.HashMap;
import java.util.List;

/**
 * 众筹项目: one row per map, showing its "name".
 */
public class MoreCrowdFundingAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> hashMaps;

	public MoreCrowdFundingAdapter(Context context) {
		this.context = context;
	}

	public void setHashMaps(List<HashMap<String, Object>> hashMaps) {
		this.hashMaps = hashMaps;
	}

	@Override
	public int getCount() {
		return hashMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return hashMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, which the lint suppression covers. The holder
			// keeps the TextView, so a recycled row skips the lookup.
			convertView = LayoutInflater.from(context).inflate(R.layout.more_detail_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing "name" shows the text "null", as String.valueOf gives for a null object.
		holder.name.setText(String.valueOf(hashMaps.get(position).get("name")));
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
