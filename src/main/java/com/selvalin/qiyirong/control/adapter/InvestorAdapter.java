/*
 * Binds CaseData items into investor_info_caseitem rows. Each row shows the title, the stage, an
 * amount or a fallback label, the description and a thumbnail. Views are cached in a ViewHolder
 * stored as the row tag. Binding runs in one try, so a failing field skips the fields after it for
 * that row.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.UserDetailBean.CaseBean.CaseData;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

public class InvestorAdapter extends BaseAdapter {
	private Context context;
	private List<CaseData> caseLists;
	public InvestorAdapter(Context context, List<CaseData> caseLists) {
		this.context = context;
		this.caseLists = caseLists;
	}

	@Override
	public int getCount() {
		return caseLists.size();
	}

	@Override
	public Object getItem(int position) {
		return caseLists.get(position);
	}

	/**
	 * The row position doubles as its id.
	 */
	@Override
	public long getItemId(int itemid) {
		return itemid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.investor_info_caseitem, null);
			vh.tvTitleCase = (TextView) convertView.findViewById(R.id.tvTitleCase);
			vh.tvStageCase = (TextView) convertView.findViewById(R.id.tvStageCase);
			vh.tvMoneyCase = (TextView) convertView.findViewById(R.id.tvMoneyCase);
			vh.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			vh.imgThumbCase = (ImageView) convertView.findViewById(R.id.imgThumbCase);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		try {
			CaseData Dbean = caseLists.get(position);
			vh.tvTitleCase.setText(Dbean.getTitle());
			vh.tvStageCase.setText(Dbean.getStage());
			// money must be numeric. A positive value is shown as given with "元" appended, so
			// "5000" becomes "5000元". Zero or a negative value shows the "未透露金额" label instead. A
			// non-numeric value throws, which skips the description and image for this row.
			if (Double.parseDouble(Dbean.getMoney())>0) {
				vh.tvMoneyCase.setText(Dbean.getMoney()+"元");
			}else{
				vh.tvMoneyCase.setText("未透露金额");
			}
			vh.tvDescription.setText(Dbean.getDescription());
			LCUtils.displayImage(vh.imgThumbCase, Dbean.getThumb(),R.drawable.default_small);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
/**
 * Cached views for one case row; it is stored as the row tag.
 */
class ViewHolder{
	private TextView tvTitleCase,tvStageCase,tvMoneyCase,tvDescription;
	private ImageView imgThumbCase;
}
}
