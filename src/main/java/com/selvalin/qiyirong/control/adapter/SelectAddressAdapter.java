/*
 * Lists province or city names for the address picker. The list comes from MyBaseAdapter.setList,
 * and each select_address_item row shows the entry's name field, with the view cached in a
 * ViewHolder tag.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.SelectAddressInfo;

/**
 * 选择省/市的适配器: one row per province or city name.
 */
public class SelectAddressAdapter extends MyBaseAdapter<SelectAddressInfo> {
	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	Context context;

	public SelectAddressAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_address_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// list is the one last passed to setList; before that it is the empty default, so there
		// are no rows.
		vh.name.setText(list.get(position).name);
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}
}
