/*
 * Binds AttentionProjectList items into project_zc_view cards. Each card shows a banner image
 * sized from the screen width, several text fields, a like icon chosen by type, and a progress bar
 * driven by per. Views are cached in a ViewHold stored as the row tag. All binding runs in one
 * try, so a failing field leaves that row's later fields with whatever the recycled view last
 * showed. The context must be an Activity, because the screen width is read through a cast.
 */
package com.selvalin.qiyirong.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.model.entity.AttentionProjectList;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

public class FocusProjectAdapter extends BaseAdapter {

	Context context;

	List<AttentionProjectList> list;

	public FocusProjectAdapter(Context context,
			List<AttentionProjectList> list2) {
		this.context = context;
		this.list = list2;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionProjectList bean = list.get(position);
		ViewHold vh = null;
		// The layout is inflated only when no recycled view is passed in, and its views are cached
		// for reuse.
		if (convertView == null) {
			vh = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.project_zc_view, null);
			vh.image_banner = (ImageView) convertView.findViewById(R.id.image_banner);
			vh.check_detail = (TextView) convertView.findViewById(R.id.check_detail);
			vh.money = (TextView) convertView.findViewById(R.id.tvMoney);
			vh.name = (TextView) convertView.findViewById(R.id.master);
			vh.project_desc = (TextView) convertView.findViewById(R.id.project_desc);
			vh.complete_percent = (TextView) convertView
					.findViewById(R.id.complete_percent);
			vh.city = (TextView) convertView.findViewById(R.id.tvCity);
			vh.financing_mony = (TextView) convertView
					.findViewById(R.id.financing_mony);
			vh.complete_percent = (TextView) convertView
					.findViewById(R.id.complete_percent);
			vh.financing = (TextView) convertView.findViewById(R.id.financing);
			vh.project_like = (TextView) convertView.findViewById(R.id.project_like);
			vh.progressBar = (MyProgressBar) convertView.findViewById(R.id.pbBar);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		try {
			// check_detail is hidden on every row this adapter shows.
			vh.check_detail.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.image_banner
					.getLayoutParams();
			// The banner is screen width minus 20 px wide, with a 1.72 width-to-height ratio cut
			// to an int. A 1080 px screen gives 1060 × 616, since 1060 / 1.72 ≈ 616.3. The
			// banner's layout params must be RelativeLayout params for the cast.
			layoutParams.width = LCUtils.getPhoneScreen((Activity) context).widthPixels - 20;
			layoutParams.height = (int) (layoutParams.width / 1.72);
			vh.image_banner.setLayoutParams(layoutParams);
			LCUtils.displayImage(vh.image_banner, bean.getThumb());

			vh.city.setText(bean.getProvince());
			// Text views are filled from differently named fields: financing_mony gets
			// sell_shares, money gets project_browse_num and complete_percent gets financing.
			vh.financing_mony.setText(bean.getSell_shares());
			vh.money.setText(bean.getProject_browse_num());
			vh.complete_percent.setText(bean.getFinancing());
			vh.name.setText("【" + bean.getProject_name() + "】");
			vh.project_desc.setText(bean.getProject_desc());
			// Type "1" shows the pressed praise icon and any other type shows the normal one.
			// setBounds is needed because setCompoundDrawables draws with the drawable's existing
			// bounds.
			if (bean.getType().equals("1")) {
				Drawable nav_up = context.getResources().getDrawable(
						R.drawable.projectpage_praise_pre_icon);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				vh.project_like.setCompoundDrawables(nav_up, null, null, null);
			} else {
				Drawable nav_up = context.getResources().getDrawable(
						R.drawable.projectpage_praise_nol_icon);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				vh.project_like.setCompoundDrawables(nav_up, null, null, null);
			}
			vh.project_like.setText(bean.getProject_good_num());
			// per is parsed as a double and cut toward zero, so "45.8" sets progress 45. A
			// non-numeric per throws and is caught below.
			vh.progressBar.setProgress((int) Double.parseDouble(bean.getPer()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Cached views for one card; it is stored as the row tag.
	 */
	class ViewHold {
		ImageView image_banner;
		TextView check_detail, money, name, project_desc, complete_percent,
				city, financing_mony, financing, project_like;
		MyProgressBar progressBar;
	}

}
