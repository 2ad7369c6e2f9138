/*
 * Fills the rows of a project list in one of four modes: invested, supported, followed, or own
 * fundraising projects, chosen by the type code. getView reuses a row through its Houder holder,
 * rebinds the click listener to the current item, and setDate sends the row to the fill method for
 * the mode. Each fill method sets the name and thumbnail, sets the status label and buttons, and
 * rebuilds the dynamic children of layout_top and layout_bottom with colored spans. The click
 * listener reads the same type to cast its item, then opens an activity or cancels an order over
 * HTTP and asks the list mediator to refresh. Because rendering and clicks both cast by type, the
 * list contents must always match the current type.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface;
import com.selvalin.qiyirong.control.activity.mine.AfterManagementActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectOrderConfirmationActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectOrderPublicWelfareActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectSignCommissionAgreementActvity;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.CollectionProjectInfo;
import com.selvalin.qiyirong.model.entity.InvestProjectInfo;
import com.selvalin.qiyirong.model.entity.ProjectDetailsInfo;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.mine.MineProjectDetailsMediator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MineProjectDetailsAdapter extends BaseAdapter {

	/**
	 * Mode code shared by rendering and clicks: 0 invested, 1 supported, 2 followed, 3 financing;
	 * any other value leaves rows unfilled.
	 */
	private int type;
	/**
	 * Elements must be InvestProjectInfo for types 0 and 1, CollectionProjectInfo for type 2 and
	 * ProjectDetailsInfo for type 3, or the casts in the fill methods and the click listener throw
	 * ClassCastException.
	 */
	private List<Object> list;
	private Context context;
	/**
	 * Scaled-pixel size passed to TextView.setTextSize for the headline amount text views created
	 * per row.
	 */
	private float textSize = 15;
	/**
	 * Shared by every adapter instance; the same placeholder drawable covers empty URI, failure
	 * and loading, and images are cached in memory and on disk.
	 */
	private static DisplayImageOptions displayOption = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.b93x)
			.showImageOnFail(R.drawable.b93x)
			.showImageOnLoading(R.drawable.b93x)// 在加载图片正在进行时显示的图片
			.cacheInMemory(true).cacheOnDisk(true).build();// 指定是否缓存到SD卡

	public MineProjectDetailsAdapter(Context context, List<Object> list,
			int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * Replaces mode and data together so the type-based casts stay consistent, then triggers a
	 * full rebind of visible rows.
	 */
	public void setList(int type, List<Object> list) {
		this.type = type;
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null rather than throwing; unlike getCount, this reads list
		// without a null check.
		return list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself as the id, or 0 when the list is null or empty.
		return list != null ? list.size() <= 0 ? 0 : position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Houder houder;
		// A fresh row is inflated with no parent, and its holder is stored as the tag so recycled
		// rows skip the findViewById lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_project_details, null);
			houder = new Houder(convertView, position);
			convertView.setTag(houder);
		} else {
			houder = (Houder) convertView.getTag();
		}
		// Listeners are rebuilt on every bind because a recycled row would otherwise still point
		// at the item it showed before.
		houder.resetListener(position);
		setDate(houder, position);
		return convertView;
	}

	// 设置不同状态的投资项目
	private void setDate(Houder houder, int position) {
		switch (type) {
		case 0:
			setInvestProject(houder, position);
			break;
		case 1:
			suppotProject(houder, position);
			break;
		case 2:
			collectionProject(houder, position);
			break;
		case 3:
			setFinancingProject(houder, position);
			break;
		}
	}

	// 设置封装状态的投资项目
	private void setStatusInvailable(Houder houder, InvestProjectInfo info) {
		houder.project_status.setVisibility(View.VISIBLE);
		houder.bottom_layout.setVisibility(View.VISIBLE);
		if (type == 0) {
			// Comparing with equals on info.status throws NullPointerException if the status is
			// missing.
			if (info.status.equals("0")) {
				houder.project_status.setText("已完成");
				houder.massge.setVisibility(View.VISIBLE);
				houder.revoke.setVisibility(View.GONE);
				houder.invest_deal.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("1")) {
				houder.project_status.setText("未签署协议");
				houder.massge.setVisibility(View.GONE);
				houder.revoke.setVisibility(View.VISIBLE);
				houder.invest_deal.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("2")) {
				houder.project_status.setText("待支付");
				houder.massge.setVisibility(View.GONE);
				houder.revoke.setVisibility(View.VISIBLE);
				houder.invest_deal.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("3")) {
				houder.project_status.setText("支付成功");
				houder.massge.setVisibility(View.VISIBLE);
				houder.revoke.setVisibility(View.GONE);
				houder.invest_deal.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("4")) {
				houder.project_status.setText("投资失败");
				houder.massge.setVisibility(View.GONE);
				houder.revoke.setVisibility(View.GONE);
				houder.invest_deal.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("5")) {
				houder.project_status.setText("已撤销");
				houder.massge.setVisibility(View.GONE);
				houder.revoke.setVisibility(View.GONE);
				houder.invest_deal.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			}
			// Investment type "4" relabels the agreement button; every other type restores the
			// original label saved in the holder, since a recycled row may carry the relabel from
			// an earlier item.
			if (info.invest_type.equals("4")) {
				houder.invest_deal.setText("协议下载");
			} else {
				houder.invest_deal.setText(houder.dealText);
			}
		} else if (type == 1) {
			// Supported projects never show the after-sales or agreement buttons, so only revoke
			// and pay vary with status.
			houder.massge.setVisibility(View.GONE);
			houder.invest_deal.setVisibility(View.GONE);
			if (info.status.equals("0")) {
				houder.project_status.setText("投资成功");
				houder.revoke.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("1")) {
				houder.project_status.setText("待支付");
				houder.revoke.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("2")) {
				houder.project_status.setText("未确认协议");
				houder.revoke.setVisibility(View.VISIBLE);
				houder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("3")) {
				houder.project_status.setText("支付成功");
				houder.revoke.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("4")) {
				houder.project_status.setText("投资失败");
				houder.revoke.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			} else if (info.status.equals("5")) {
				houder.project_status.setText("已撤销");
				houder.revoke.setVisibility(View.GONE);
				houder.pay.setVisibility(View.GONE);
			}
		}
	}

	// 正常状态下的投资项目
	private void setInvestProject(Houder houder, int position) {
		InvestProjectInfo info = (InvestProjectInfo) getItem(position);
		houder.project_name.setText(info.project_name);
		ImageLoader.getInstance().displayImage(info.thumb, houder.image,
				displayOption);
		setStatusInvailable(houder, info);
		// Children are added on each bind, so old ones must be removed first or rows grow with
		// every scroll.
		if (houder.layout_top.getChildCount() > 0) {
			houder.layout_top.removeAllViews();
		}
		if (houder.layout_bottom.getChildCount() > 0) {
			houder.layout_bottom.removeAllViews();
		}
		// The amount is always suffixed with 万元; setTextColorInvest still picks its end marker by
		// mode, so when mode is not "1" the highlight runs up to 元 and also covers 万.
		String topDate = "融资金额 " + info.financing + "万元";
		TextView topText = new TextView(context);
		topText.setTextSize(textSize);
		topText.setTextColor(context.getResources().getColor(R.color.black));
		setTextColorInvest(topText, topDate, info);
		houder.layout_top.addView(topText);
		// Builds three label/value cells side by side: share percentage, total, and paid amount.
		for (int i = 0; i < 3; i++) {
			LinearLayout v = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.invest_project_layout_date, null);
			TextView typeText = (TextView) v.findViewById(R.id.type);
			TextView dateText = (TextView) v.findViewById(R.id.date);
			typeText.setTextSize(12f);
			typeText.setSingleLine();
			typeText.setEllipsize(TruncateAt.END);
			dateText.setTextSize(12f);
			dateText.setSingleLine();
			dateText.setEllipsize(TruncateAt.END);
			if (i == 0) {
				String date = info.sharea + "%";
				typeText.setText("可得股权");
				setNumberColor(dateText, date);
			} else if (i == 1) {
				// Total is paid amount plus bonus, e.g. invest_amount "100" and bouns "20.5" give
				// 120.5, shown as "120.50元"; a non-numeric or null string throws from parseFloat.
				float amount = Float.parseFloat(info.invest_amount)
						+ Float.parseFloat(info.bouns);
				String date = String.format("%.2f", amount) + "元";
				typeText.setText("总额");
				setNumberColor(dateText, date);
			} else {
				String date = info.invest_amount + "元";
				typeText.setText("支付金额");
				setNumberColor(dateText, date);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Right margin of 10dp, converted to pixels, spaces the cells apart.
			params.setMargins(0, 0, LCUtils.Dp2Px(context, 10), 0);
			v.setLayoutParams(params);
			houder.layout_bottom.addView(v);
		}
	}

	// 融资中的项目
	private void setFinancingProject(Houder houder, int position) {
		ProjectDetailsInfo info = (ProjectDetailsInfo) getItem(position);
		houder.project_name.setText(info.project_name);
		ImageLoader.getInstance().displayImage(info.thumb, houder.image,
				displayOption);
		// Own fundraising rows have no action buttons, so the whole button bar is hidden.
		houder.bottom_layout.setVisibility(View.GONE);
		// Maps status codes "0" to "6" to labels; any other code keeps the label from the recycled
		// row.
		if (info.status.equals("0")) {
			houder.project_status.setText("审核中");
		} else if (info.status.equals("1")) {
			houder.project_status.setText("筹集中");
		} else if (info.status.equals("2")) {
			houder.project_status.setText("已成功");
		} else if (info.status.equals("3")) {
			houder.project_status.setText("已失败");
		} else if (info.status.equals("4")) {
			houder.project_status.setText("审核失败");
		} else if (info.status.equals("5")) {
			houder.project_status.setText("预热中");
		} else if (info.status.equals("6")) {
			houder.project_status.setText("已删除");
		}
		// Unlike setInvestProject this checks for a parent, not for children; the layouts are
		// inside the inflated row so the parent exists and removal still happens.
		if (houder.layout_top.getParent() != null) {
			houder.layout_top.removeAllViews();
		}
		if (houder.layout_bottom.getParent() != null) {
			houder.layout_bottom.removeAllViews();
		}
		String topDate;
		// Mode "1" means the planned amount is in units of ten thousand yuan; any other mode shows
		// plain yuan.
		if (info.mode.equals("1")) {
			topDate = "计划融资额 " + info.financing + "万元";
		} else {
			topDate = "计划融资额 " + info.financing + "元";
		}
		// The raised amount is always in plain yuan whatever the mode.
		String bottomDate = "已融资金额 " + info.investment + "元";
		TextView topText = new TextView(context);
		topText.setTextSize(textSize);
		topText.setTextColor(context.getResources().getColor(R.color.black));
		setTextColor(topText, topDate, info);
		TextView bottomText = new TextView(context);
		bottomText.setTextSize(textSize);
		bottomText.setTextColor(context.getResources().getColor(R.color.black));
		setNumberColorProject(bottomText, bottomDate, info);
		houder.layout_top.addView(topText);
		houder.layout_bottom.addView(bottomText);
	}

	// 改变指定区域字体颜色
	private void setNumberColorProject(TextView bottomText, String bottomDate,
			ProjectDetailsInfo info) {
		int start = 0;
		int end = bottomDate.length() - 1;
		if (end > 0) {
			SpannableStringBuilder span = new SpannableStringBuilder(bottomDate);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			bottomText.setText(span);
		}
	}

	// 兴趣支持的项目
	private void suppotProject(Houder houder, int position) {
		InvestProjectInfo info = (InvestProjectInfo) getItem(position);
		houder.project_name.setText(info.project_name);
		ImageLoader.getInstance().displayImage(info.thumb, houder.image,
				displayOption);
		setStatusInvailable(houder, info);
		if (houder.layout_top.getParent() != null) {
			houder.layout_top.removeAllViews();
		}
		if (houder.layout_bottom.getParent() != null) {
			houder.layout_bottom.removeAllViews();
		}
		// Two cells go into layout_top here, target amount and paid amount, instead of the single
		// headline used by the other modes.
		for (int i = 0; i < 2; i++) {
			LinearLayout v = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.invest_project_layout_date, null);
			TextView typeText = (TextView) v.findViewById(R.id.type);
			TextView dateText = (TextView) v.findViewById(R.id.date);
			typeText.setTextSize(12f);
			typeText.setSingleLine();
			typeText.setEllipsize(TruncateAt.END);
			dateText.setTextSize(12f);
			dateText.setSingleLine();
			dateText.setEllipsize(TruncateAt.END);
			if (i == 0) {
				// Financing is stored in units of ten thousand, so it is scaled to yuan; e.g.
				// "3.5" becomes 35000.00 and is shown as "35000.00元".
				float amount = Float.parseFloat(info.financing) * 10000;
				String date = String.format("%.2f", amount) + "元";
				typeText.setText("筹资额度");
				setNumberColor(dateText, date);
			} else if (i == 1) {
				String date = info.invest_amount + "元";
				typeText.setText("支付金额");
				setNumberColor(dateText, date);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, LCUtils.Dp2Px(context, 10), 0);
			v.setLayoutParams(params);
			houder.layout_top.addView(v);
		}
		TextView topText = new TextView(context);
		topText.setTextSize(14f);
		String retrunText = "回报：";
		// The reward line checks return_id but prints return_content; with no reward id a fixed
		// selfless-support message is shown instead.
		if (info.return_id != null) {
			retrunText += info.return_content;
		} else {
			retrunText += "无私奉献，不需要回报。";
		}
		// Single line with end ellipsis keeps a long reward description from growing the row
		// height.
		topText.setSingleLine();
		topText.setEllipsize(TruncateAt.END);
		topText.setText(retrunText);
		topText.setTextColor(context.getResources().getColor(R.color.txt_color_3));
		houder.layout_bottom.addView(topText);
	}

	// 关注的项目
	private void collectionProject(Houder houder, int position) {
		CollectionProjectInfo info = (CollectionProjectInfo) getItem(position);
		houder.project_name.setText(info.project_name);
		ImageLoader.getInstance().displayImage(info.thumb, houder.image,
				displayOption);
		// Followed projects show neither a status label nor action buttons.
		houder.project_status.setVisibility(View.GONE);
		houder.bottom_layout.setVisibility(View.GONE);
		if (houder.layout_top.getParent() != null) {
			houder.layout_top.removeAllViews();
		}
		if (houder.layout_bottom.getParent() != null) {
			houder.layout_bottom.removeAllViews();
		}
		String topDate;
		// Same mode rule as the financing rows: "1" means the amount is in ten-thousands.
		if (info.mode.equals("1")) {
			topDate = "融资金额 " + info.financing + "万元";
		} else {
			topDate = "融资金额 " + info.financing + "元";
		}
		TextView topText = new TextView(context);
		topText.setTextSize(textSize);
		topText.setTextColor(context.getResources().getColor(R.color.black));
		setTextColorCollect(topText, topDate, info);
		houder.layout_top.addView(topText);
		// One label/value cell showing the raised amount, always in plain yuan.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.invest_project_layout_date, null);
		TextView typeText = (TextView) v.findViewById(R.id.type);
		TextView dateText = (TextView) v.findViewById(R.id.date);
		typeText.setTextSize(12f);
		typeText.setSingleLine();
		typeText.setEllipsize(TruncateAt.END);
		dateText.setTextSize(12f);
		dateText.setSingleLine();
		dateText.setEllipsize(TruncateAt.END);
		String date = info.investment + "元";
		typeText.setText("已融资金额");
		setNumberColorCollection(dateText, date, info);
		houder.layout_bottom.addView(v);
	}

	// 关注的项目变色
	private void setNumberColorCollection(TextView dateText, String date,
			CollectionProjectInfo info) {
		int start = 0;
		int end = date.length() - 1;
		if (end > 0) {
			SpannableStringBuilder span = new SpannableStringBuilder(date);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			dateText.setText(span);
		}
	}

	/**
	 * Highlights the number between the first space and the unit marker and enlarges it to 18dp in
	 * pixels. Example: "融资金额 30万元" with mode "1" gives start 4 (the space) and end 7 (万), so " 30"
	 * is colored, leading space included. If either marker is missing the text is never set.
	 */
	private void setTextColorCollect(TextView topText, String topDate,
			CollectionProjectInfo info) {
		int start = topDate.indexOf(" ");
		int end;
		// The end marker must match the suffix chosen in collectionProject; for mode other than
		// "1" the string has no 万, so 元 is used.
		if (info.mode.equals("1")) {
			end = topDate.indexOf("万");
		} else {
			end = topDate.indexOf("元");
		}
		if (start >= 0 && end > start) {
			SpannableStringBuilder span = new SpannableStringBuilder(topDate);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new AbsoluteSizeSpan(LCUtils.Dp2Px(context, 18)), start,
					end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			topText.setText(span);
		}
	}

	// 改变指定区域字体颜色
	private void setTextColor(TextView text, String date, ProjectDetailsInfo info) {
		int start = date.indexOf(" ");
		int end;
		if (info.mode.equals("1")) {
			end = date.indexOf("万");
		} else {
			end = date.indexOf("元");
		}
		if (start >= 0 && end > start) {
			SpannableStringBuilder span = new SpannableStringBuilder(date);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new AbsoluteSizeSpan(LCUtils.Dp2Px(context, 18)), start,
					end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			text.setText(span);
		}
	}

	// 改变指定区域字体颜色
	private void setTextColorInvest(TextView text, String date,
			InvestProjectInfo info) {
		int start = date.indexOf(" ");
		int end;
		if (info.mode.equals("1")) {
			end = date.indexOf("万");
		} else {
			end = date.indexOf("元");
		}
		if (start >= 0 && end > start) {
			SpannableStringBuilder span = new SpannableStringBuilder(date);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new AbsoluteSizeSpan(LCUtils.Dp2Px(context, 18)), start,
					end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			text.setText(span);
		}
	}

	// 改变指定区域字体颜色
	private void setNumberColor(TextView text, String date) {
		int start = 0;
		int end = date.length() - 1;
		if (end > 0) {
			SpannableStringBuilder span = new SpannableStringBuilder(date);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.title_color)), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			text.setText(span);
		}
	}

	/**
	 * Holds the row's views so that rebinding a recycled row needs no lookups; created once per
	 * inflated row.
	 */
	class Houder {

		private ImageView image;
		private TextView project_status;
		public TextView project_name;
		private LinearLayout layout_top;
		private LinearLayout layout_bottom;
		private LinearLayout bottom_layout;
		private Button massge;
		private Button revoke;
		private Button invest_deal;
		private Button pay;
		/**
		 * The agreement button's text as inflated, kept so setStatusInvailable can restore it
		 * after relabeling for investment type "4".
		 */
		private CharSequence dealText;

		/**
		 * The position argument is not stored; binding to an item happens in resetListener.
		 */
		public Houder(View v, int position) {
			project_name = (TextView) v.findViewById(R.id.project_name);
			project_status = (TextView) v.findViewById(R.id.project_status);
			image = (ImageView) v.findViewById(R.id.image);
			layout_top = (LinearLayout) v.findViewById(R.id.layout_top);
			layout_bottom = (LinearLayout) v.findViewById(R.id.layout_bottom);
			bottom_layout = (LinearLayout) v.findViewById(R.id.bottom_layout);
			massge = (Button) v.findViewById(R.id.massge);
			revoke = (Button) v.findViewById(R.id.revoke);
			invest_deal = (Button) v.findViewById(R.id.invest_deal);
			pay = (Button) v.findViewById(R.id.pay);
			dealText = invest_deal.getText();
		}

		/**
		 * One listener is shared by all four buttons and told apart by view id. The position tag
		 * on invest_deal is set here but not read by the listener shown.
		 */
		public void resetListener(int position) {
			MyOnclickListener listener = new MyOnclickListener(
					getItem(position));
			massge.setOnClickListener(listener);
			revoke.setOnClickListener(listener);
			invest_deal.setTag(Integer.valueOf(position));
			invest_deal.setOnClickListener(listener);
			pay.setOnClickListener(listener);
		}

		/**
		 * Captures one list item at bind time and turns button clicks into navigation or an order
		 * cancellation.
		 */
		class MyOnclickListener implements android.view.View.OnClickListener {

			private Object info;
			/**
			 * Kept as a field rather than a local so the confirm dialog's inner listener can read
			 * it later when the user taps confirm.
			 */
			private String orderid;

			public MyOnclickListener(Object info) {
				this.info = info;
			}

			@Override
			public void onClick(View v) {
				String projectid = null;
				String status = null;
				// Reset on each click so a value from an earlier click is not reused.
				orderid = null;
				String invest_type = null;
				// Pulls ids and status out of the item by mode. Type 3 gives no project id, and
				// only type 0 supplies invest_type. Other types leave all fields null.
				switch (type) {
				case 0:
					invest_type = ((InvestProjectInfo) info).invest_type;
					projectid = ((InvestProjectInfo) info).project_id;
					orderid = ((InvestProjectInfo) info).id;
					status = ((InvestProjectInfo) info).status;
					break;
				case 1:
					projectid = ((InvestProjectInfo) info).project_id;
					orderid = ((InvestProjectInfo) info).id;
					status = ((InvestProjectInfo) info).status;
					break;
				case 2:
					projectid = ((CollectionProjectInfo) info).project_id;
					orderid = ((CollectionProjectInfo) info).id;
					status = ((CollectionProjectInfo) info).status;
					break;
				case 3:
					orderid = ((ProjectDetailsInfo) info).id;
					status = ((ProjectDetailsInfo) info).status;
					break;
				}
				Intent intent = new Intent();
				switch (v.getId()) {
				// 售后管理
				case R.id.massge:
					intent.setClass(context, AfterManagementActivity.class);
					intent.putExtra("id", projectid);
					context.startActivity(intent);
					break;
				// 撤单
				case R.id.revoke:
					// The context is cast to Activity for the dialog, so this adapter must be
					// built with an Activity context.
					DialogUtils.showConfirm((Activity) context, "确认是否撤单？", "", "确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									getInvestcancelorder(orderid);
									DialogUtils.dismissConfirmDialog();
								}
							}, "取消", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									DialogUtils.dismissConfirmDialog();
								}
							});
					break;
				// 协议
				case R.id.invest_deal:

					// Investment type "4" agreements are not shown in the app; a toast tells the
					// user to view them on the PC site instead.
					if (invest_type != null && invest_type.equals("4")) {
						ToastUtils.DiyToast(context, "请去pc端查看");
					} else {

						intent.setClass(context,
								ProjectSignCommissionAgreementActvity.class);
						intent.putExtra("id", orderid);
						context.startActivity(intent);
					}

					break;
				// 支付
				case R.id.pay:
					// For type 0, status "1" sends the user to sign the agreement and "2" to
					// confirm the order. Any other status, and modes 2 and 3, exit the switch
					// without starting anything. Type 1 always goes to the public-welfare order
					// screen.
					if (type == 0) {
						if ("1".equals(status)) {
							intent.setClass(context, ProjectSignCommissionAgreementActvity.class);
						} else if ("2".equals(status)) {
							intent.setClass(context, ProjectOrderConfirmationActivity.class);
						} else {
							break;
						}
					} else if (type == 1) {
						intent.setClass(context, ProjectOrderPublicWelfareActivity.class);
					} else {
						break;
					}
					intent.putExtra("id", orderid);
					context.startActivity(intent);
					break;
				}

			}

			/**
			 * Sends the cancel request off the main thread, then reacts to the JSON code on the
			 * main thread. The second constructor argument is passed to LoadTask unchanged.
			 */
			protected void getInvestcancelorder(final String id) {

				LoadTask task = new LoadTask(context, true) {

					@Override
					protected Object doInBackground(Object... arg0) {
						String url = UrlConfig
								.getRequestUrl("/Home/user/investcancelorder");

						// The query carries the stored login token, the order id as inid and a
						// fixed status of 5, the same code the rows show as revoked.
						url += "?tokenid="
								+ LoginConfig.getInstance(context).getToken()
								+ "&inid=" + id + "&status=" + 5;
						String result = MHttpClient.get(context, url);
						// A null body, such as a failed request, is passed on as null so
						// onPostExecute returns without any feedback.
						if (result == null) {
							return null;
						} else {
							return result;
						}

					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						if (result == null) {
							return;
						}

						JSONObject jo;
						try {
							jo = new JSONObject(result.toString());
							// Code "10003" is treated as a dropped session: the stored token is
							// cleared and a dialog offers to open the login screen.
							if (jo.has("code")
									&& jo.getString("code").equals("10003")) {
								LoginConfig.getInstance(context).setToken("");
								DialogUtils.showConfirm((Activity) context,
										"您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														context,
														UnLoginActivity.class);
												DialogUtils
														.dismissConfirmDialog();
												context.startActivity(intent);

											}
										}, "否", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												DialogUtils
														.dismissConfirmDialog();
											}
										});
								return;
							}
							// On code "0" the mediator registered under that name is fetched and
							// sent a refresh notification so the list reloads with the new status.
							// Other codes are ignored silently.
							if (jo.has("code") && jo.getString("code").equals("0")) {
							/*success*/
								MineProjectDetailsMediator mdeti = (MineProjectDetailsMediator) QiYiRongAplicationCaface.getInstance().retrieveMediator("MineProjectDetailsMediator");
								mdeti.sendNotification("MineProjectDetailsMediator", null, "REFRESHLIST");
								Toast.makeText(context, "撤销操作成功", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A malformed response body is only logged; the user gets no message.
							e.printStackTrace();
						}

					}
				};
				task.execute();

			}
		}
	}
}
