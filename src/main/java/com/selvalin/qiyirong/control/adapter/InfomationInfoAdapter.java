/*
 * Binds InfomationListInfo items into infomation_info_item rows. Each row shows the author, a date
 * made from addtime, the description, the title and an optional thumbnail. Row views are cached in
 * a ViewHoler stored as the tag. Only a NumberFormatException from date parsing is caught. Any
 * other exception, such as one from a null list or a null item, propagates out of getCount or
 * getView.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.InfomationListInfo;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

public class InfomationInfoAdapter extends BaseAdapter implements ListAdapter {
	/**上下文*/
	private Context context;
	/**实例列表*/
	private List<InfomationListInfo> listInfos;
	private LayoutInflater inflater ;
	
	public InfomationInfoAdapter(Context context, List<InfomationListInfo> actionLists) {
		super();
		this.context = context;
		this.listInfos = actionLists;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return listInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// Inflates and caches views only for a new row; recycled rows reuse the holder from their
		// tag.
		if(convertView==null){
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.infomation_info_item, null);
			holer.name = (TextView) convertView.findViewById(R.id.name);
			holer.introduce = (TextView) convertView
					.findViewById(R.id.introduce);
			holer.title = (TextView) convertView.findViewById(R.id.title);
			holer.time = (TextView) convertView.findViewById(R.id.time);
			holer.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holer);
		}else{
			holer = (ViewHoler) convertView.getTag();
		}
		holer.name.setText(listInfos.get(position).getAuthor());
		try {
			// addtime must be a numeric string. A non-numeric value is printed and leaves the
			// recycled time text in place while the other fields still bind.
			long long_time = Long.parseLong(listInfos.get(position).getAddtime());
			String   time = LCUtils.getDateToStringDate("yyyy年MM月dd日", long_time); 					
			holer.time.setText(time);
		} catch (NumberFormatException e) {
				e.printStackTrace();
		}
		Html.fromHtml(listInfos.get(position).getContent()).toString();
		holer.introduce.setText(listInfos.get(position).getDescription());
		holer.title.setText(listInfos.get(position).getTitle());
		// A null thumb hides the image. Otherwise the image is shown again, since the row may be
		// recycled from a hidden one, and loaded with default_small as the fallback.
		if(listInfos.get(position).getThumb()!=null){
			holer.image.setVisibility(View.VISIBLE);
			LCUtils.displayImage(holer.image, listInfos.get(position).getThumb(), R.drawable.default_small);
		}else{
			holer.image.setVisibility(View.GONE);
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
