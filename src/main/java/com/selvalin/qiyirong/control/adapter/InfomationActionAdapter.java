/*
 * Binds InfomationActionList items into infomation_info_item rows. Each row shows the author, a
 * date made from addtime, the description, the title and an optional thumbnail. A null list counts
 * as zero rows. The whole of getView runs inside a try whose empty catch returns convertView as it
 * stands, so errors never reach the list.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.InfomationActionList;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

public class InfomationActionAdapter extends BaseAdapter {
	/**上下文*/
	private Context context;
	/**实例列表*/
	private List<InfomationActionList> actionLists;
	/**
	 * Created once in the constructor and reused for every row inflation.
	 */
	private LayoutInflater inflater ;
	
	public InfomationActionAdapter(Context context, List<InfomationActionList> actionLists) {
		super();
		this.context = context;
		this.actionLists = actionLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return actionLists==null?0:actionLists.size();
	}

	@Override
	public Object getItem(int position) {
		return actionLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
		ViewHoler holer;
		if(convertView==null){
			holer = new ViewHoler();
			// An exception while inflating or looking up views returns convertView at once,
			// without binding.
			try {
				convertView = inflater.inflate(R.layout.infomation_info_item, null);
				holer.name = (TextView) convertView.findViewById(R.id.name);
				holer.introduce = (TextView) convertView
						.findViewById(R.id.introduce);
				holer.title = (TextView) convertView.findViewById(R.id.title);
				holer.time = (TextView) convertView.findViewById(R.id.time);
				holer.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holer);
			} catch (Exception e) {
				return convertView;
			}
		}else{
			holer = (ViewHoler) convertView.getTag();
		}
		// A null item returns the view unbound, so a recycled view keeps its previous row's
		// contents.
		if(actionLists.get(position)==null||actionLists.size()<=position){
			return convertView;
		}
		holer.name.setText(actionLists.get(position).getAuthor());
		try {
			// addtime must be a numeric string. It is formatted with the year-month-day pattern;
			// if it is non-numeric, the time text is left as it was and the rest still binds.
			long long_time = Long.parseLong(actionLists.get(position).getAddtime());
			String   time = LCUtils.getDateToStringDate("yyyy年MM月dd日", long_time); 					
			holer.time.setText(time);
		} catch (NumberFormatException e) {
				e.printStackTrace();
		}
		Html.fromHtml(actionLists.get(position).getContent()).toString();
		holer.introduce.setText(actionLists.get(position).getDescription());
		holer.title.setText(actionLists.get(position).getTitle());
		// Visibility is set in both branches because recycled rows may carry the other state. A
		// non-null thumb is loaded with default_small passed as the fallback image.
		if(actionLists.get(position).getThumb()!=null){
			holer.image.setVisibility(View.VISIBLE);
			LCUtils.displayImage(holer.image, actionLists.get(position).getThumb(), R.drawable.default_small);
		}else{
			holer.image.setVisibility(View.GONE);
		}
		} catch (Exception e) {
		}
		return convertView;
	}
	static class ViewHoler{
		TextView name;
		TextView introduce;
		TextView title;
		ImageView image;
		TextView time;
	}
}
