/*
 * Shows CirleItemBean rows with a user name, a formatted add time and a follow icon, and sends
 * follow or unfollow requests when that icon is tapped. getView binds each row and gives the icon
 * an IvisAddOnClickListener that holds that row's bean. The listener calls IvisAdd when
 * is_attention is "0" and cancelAttention otherwise. Each of these runs a LoadTask that sends a
 * GET request in the background and, in onPostExecute, parses a GlobalBean. On code "0" it flips
 * is_attention, reports +1 or -1 through AddNumber and redraws the list. An AddNumber must be set
 * with setAddNumber before any request succeeds, since the success path calls it directly.
 */
package com.selvalin.qiyirong.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.CirleItemBean;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

public class CirecleZeroAdapter extends BaseAdapter {
	private Context context;
	private List<CirleItemBean> lists;
	/**
	 * Receives +1 after a successful follow and -1 after a successful unfollow, so the owner can
	 * adjust a count it shows.
	 */
	private AddNumber addNumber;

	public interface AddNumber {
		public void setAdd(int addnumber);
	}

	public void setAddNumber(AddNumber addNumber) {
		this.addNumber = addNumber;
	}

	/**
	 * The list is kept by reference, so is_attention changes made by the requests below show up at
	 * the next notifyDataSetChanged.
	 */
	public CirecleZeroAdapter(List<CirleItemBean> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is read first so that the text, the icon and the click listener all use this
		// position's item, even when the row view is recycled.
		CirleItemBean bean = lists.get(position);
			ViewHolder vh = null;
			// The row is inflated once and its views are cached in a ViewHolder stored as the tag.
			// Later calls reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.circlezeroitem, null);
				vh.ivIsattention_circle=(ImageView) convertView.findViewById(R.id.ivIsattention_circle);
				vh.tvUserName_circle=(TextView) convertView.findViewById(R.id.tvUserName_circle);
				vh.tvTimeAdd_circle=(TextView)convertView.findViewById(R.id.tvTimeAdd_circle);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A null field or a non-numeric time_add throws here. The error is printed, and the
			// row is returned with only the fields set before the failure.
			try {
				vh.tvUserName_circle.setText(bean.getUsername());
				String time=bean.getTime_add();
				// time_add must be a numeric string; it is parsed as a long and formatted by
				// LCUtils.getDateToStringMills.
				vh.tvTimeAdd_circle.setText(LCUtils.getDateToStringMills(Long.parseLong(time)));
				// "0" gives focuson_icon and any other value gives focusof_icon. The click
				// listener uses the same "0" test to choose between following and unfollowing.
				if (bean.getIs_attention().equals("0")) {
					vh.ivIsattention_circle.setImageDrawable(context.getResources().getDrawable(
							R.drawable.focuson_icon));
				}else{
					vh.ivIsattention_circle.setImageDrawable(context.getResources().getDrawable(
							R.drawable.focusof_icon));
				}
				// A fresh listener is set on every bind because a recycled icon would otherwise
				// still hold the bean of the row it showed before.
				vh.ivIsattention_circle.setOnClickListener(new IvisAddOnClickListener(bean));
			} catch (Exception e) {
				e.printStackTrace();
			}
		return convertView;
	}
	class IvisAddOnClickListener implements View.OnClickListener{
		private CirleItemBean bean;
		public IvisAddOnClickListener(CirleItemBean bean){
			this.bean=bean;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivIsattention_circle:
				if (bean.getIs_attention().equals("0")) {
					IvisAdd(bean);
				}else{
					cancelAttention(bean);
				}
				break;

			default:
				break;
			}
		}
		
	}
	private void IvisAdd(final CirleItemBean bean){
		new LoadTask(context,true) {

			@Override
			protected Object doInBackground(Object... params) {
				// For example, a token "t" and user_id "7" give the request URL plus
				// "?tokenid=t&user_id=7".
				String url = UrlConfig.getRequestUrl("/Home/friends/addAttention");
				url += "?tokenid="
						+ LoginConfig.getInstance(context).getToken();
				url +="&user_id="+bean.getUser_id();
				String result=MHttpClient.get(context, url);
				if (result ==null) {
					result =null;
				}
				return result;
			
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// A null result ends the task with no message and no change to the row.
				if (result != null) {
						try {
						GlobalBean gbean = JSON.parseObject(result.toString(), GlobalBean.class);
						String code_=gbean.getCode();
						// Code "10003" clears the stored token and shows a yes/no dialog. Its yes
						// button closes the dialog and starts UnLoginActivity. The context must be
						// an Activity for this cast; otherwise the cast throws and the catch below
						// prints the error.
						if (gbean.getCode().equals("10003")) {
							LoginConfig.getInstance(context).setToken("");
							DialogUtils
							.showConfirm(
									(Activity) context,
									"您已经掉线了",
									"是否重新登录",
									"是",
									new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													UnLoginActivity.class);
											DialogUtils.dismissConfirmDialog();
											context.startActivity(intent);
										}
									},
									"否",
									new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											DialogUtils
													.dismissConfirmDialog();
										}
									});
						}else{
							// The bean is updated before notifyDataSetChanged so that getView
							// redraws the row with the other icon. Any other code shows the
							// server's msg.
							if (code_.equals("0")) {
								ToastUtils.DiyToast(context, "加关注成功");
								bean.setIs_attention("1");
								addNumber.setAdd(1);
								notifyDataSetChanged();
							}else{
								ToastUtils.DiyToast(context, gbean.getMsg());
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}.execute();
	}
	/**
	 * Works like IvisAdd but uses the cancelAttention endpoint. On success it reports -1 and sets
	 * is_attention back to "0".
	 */
	public void cancelAttention(final CirleItemBean cbean) {
		new LoadTask(context,true) {

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig.getRequestUrl("/Home/friends/cancelAttention");
				url += "?tokenid="
						+ LoginConfig.getInstance(context).getToken();
				url += "&user_id="+cbean.getUser_id();
				String result=MHttpClient.get(context, url);
				if (result ==null) {
					result =null;
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
					if (result != null) {
						try {
						GlobalBean gbean =JSON.parseObject(result.toString(), GlobalBean.class);
						String code_=gbean.getCode();
						if (code_.equals("10003")) {
							LoginConfig.getInstance(context).setToken("");
							DialogUtils
							.showConfirm(
									(Activity) context,
									"您已经掉线了",
									"是否重新登录",
									"是",
									new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													UnLoginActivity.class);
											DialogUtils.dismissConfirmDialog();
											context.startActivity(intent);
										}
									},
									"否",
									new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											DialogUtils
													.dismissConfirmDialog();
										}
									});
						}else{
							if (code_.equals("0")) {
								ToastUtils.DiyToast(context, "取消关注成功");
								addNumber.setAdd(-1);
								cbean.setIs_attention("0");
								notifyDataSetChanged();
							}else{
								ToastUtils.DiyToast(context, gbean.getMsg());
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
		}.execute();
	}
	/**
	 * Holds the three views of one row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private ImageView ivIsattention_circle;
		private TextView tvUserName_circle;
		private TextView  tvTimeAdd_circle;
	}
}
