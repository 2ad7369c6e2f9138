/*
 * Binds investor rows from a list of UserlistData. Each row shows a head picture, a name or masked
 * phone, work areas and positions parsed from JSON array text, the invested project and amount, a
 * follow icon and a red dot. Tapping the project block opens the project detail screen, and
 * tapping the follow icon sends an add or cancel request depending on isAdd. On success, isAdd is
 * rewritten on each list entry with that user_id and notifyDataSetChanged makes getView redraw the
 * icons. Code 10003 clears the stored token and offers to log in again.
 */
package com.selvalin.qiyirong.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserlistBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserlistAdapter extends BaseAdapter {
	
	private Context context;
	
    public static final String TAG = "UserlistAdapter";
	/**
	 * vh is a field shared by all getView calls rather than a local, and it is reset to null at
	 * the start of each call.
	 */
	ViewHolder vh;
	/**
	 * Held by reference as passed to the constructor, so the follow callbacks change the caller's
	 * entries in place.
	 */
	private List<UserlistBean.UserlistData> lists ;

	
	public UserlistAdapter(Context context , List<UserlistBean.UserlistData> lists , int type) {
		this.context = context;
		this.lists = lists;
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
	public long getItemId(int itemid) {
		// The position itself serves as the row id.
		return itemid;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserlistBean.UserlistData bean = lists.get(position);
		vh =null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.investor_item, null);
			vh.IVheadPic = (CircleImageView) convertView.findViewById(R.id.IVheadPic);
			vh.ivisAdd = (ImageView) convertView.findViewById(R.id.ivisAdd);
			vh.ivNews = (ImageView) convertView.findViewById(R.id.ivNews);
			vh.TVinventor_name = (TextView) convertView.findViewById(R.id.TVinventor_name);
			vh.TVinvest_amount = (TextView) convertView.findViewById(R.id.TVinvest_amount);
			vh.TVinventor_position1 =(TextView)convertView.findViewById(R.id.TVinventor_position1);
			vh.TVinventor_area1 = (TextView) convertView.findViewById(R.id.TVinventor_area1);
			vh.theInvestorPone = (TextView) convertView.findViewById(R.id.theInvestorPone);
			vh.fl_area1 = (FrameLayout) convertView.findViewById(R.id.fl_area1);
			vh.success_projectinfo = (RelativeLayout) convertView.findViewById(R.id.success_projectinfo);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind and captures this call's final bean, so a
		// recycled view never opens the previous row's project.
		vh.success_projectinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ProjectDetailActivity.class);
				intent.putExtra("id", bean.getProject_id());
				// project_mode, when present, must be an integer string. Integer.valueOf throws on
				// non-numeric text, and this runs at click time, outside the try below.
				if (bean.getProject_mode() != null) {
					intent.putExtra("type", Integer.valueOf(bean.getProject_mode()));
				}
				context.startActivity(intent);
			}
		});
		
		// The row's fields start from an empty state, so that any exception here, such as bad
		// JSON, a non-numeric amount or a null isAdd, which is only printed, leaves no field
		// showing what the recycled view showed.
		vh.fl_area1.setVisibility(View.INVISIBLE);
		vh.TVinventor_position1.setText("");
		vh.IVheadPic.setImageDrawable(context.getResources().getDrawable(R.drawable.head_portrait));
		vh.ivisAdd.setOnClickListener(null);
		vh.ivisAdd.setImageDrawable(null);
		vh.TVinvest_amount.setText("");
		vh.success_projectinfo.setVisibility(View.GONE);
		vh.theInvestorPone.setText("");
		vh.ivNews.setVisibility(View.INVISIBLE);
		try {
			// Area and position fields hold JSON array text; each element is turned into a string
			// and followed by a space, e.g. ["a","b"] becomes "a b ".
			List<String> listAreal = new ArrayList<String>();
			ArrayList<String> listPosition1 = new ArrayList<String>();
			if (!TextUtils.isEmpty(bean.getInventor_area1())) {
				JSONArray array = JSON.parseArray(bean.getInventor_area1());
	            for(int i=0; i< array.size();i++)
	            {
	            	listAreal.add(array.get(i).toString());
	            }
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < listAreal.size(); i++) {
					String string = listAreal.get(i);
					sb.append(string+" ");
				}
				// The area frame is shown only for non-empty area text; null or an empty string
				// keeps it invisible.
				vh.fl_area1.setVisibility(View.VISIBLE);
				vh.TVinventor_area1.setText(sb.toString());
			}else {
				vh.fl_area1.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(bean.getInventor_position1())) {
				JSONArray listP1 = JSON.parseArray(bean.getInventor_position1());
	            for(int i=0; i< listP1.size();i++)
	            {
	            	listPosition1.add(listP1.get(i).toString());
	            }
				StringBuffer sb2 = new StringBuffer();
				for (int i = 0; i < listPosition1.size(); i++) {
					String string = listPosition1.get(i);
					sb2.append(string+" ");
				}
				vh.TVinventor_position1.setText(sb2.toString());
			}else {
				vh.TVinventor_position1.setText("");
			}
			if (!TextUtils.isEmpty(bean.getHead_pic())) {
				LCUtils.displayImageHead(vh.IVheadPic, bean.getHead_pic());
			}else {
				vh.IVheadPic.setImageDrawable(context.getResources().getDrawable(R.drawable.head_portrait));
			}
			//有了好友 显示好友已经关注，没有就关注
			vh.ivisAdd.setOnClickListener(new IvisAddOnClickListener(bean));
			if (bean.getIsAdd().equals("0")) {
				vh.ivisAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.focuson_icon));
			}else if (bean.getIsAdd().equals("1")) {
				vh.ivisAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.focusof_icon));
			}
			
            if (bean.getProject_mode()!=null &&bean.getProject_mode().equals("1")) {
            	// With project_mode "1" the amount is shown in units of ten thousand using integer
            	// division, e.g. "125000" becomes "12万 ". Any other mode shows the raw value
            	// followed by "元". A non-integer amount throws here, and every later step in the
            	// try is skipped.
            	vh.TVinvest_amount.setText((Integer.parseInt(bean.getInvest_amount())/10000)+"万 ");
			}else {
				vh.TVinvest_amount.setText(bean.getInvest_amount()+"元");
			}
            vh.TVinventor_name.setText("【投资】"+bean.getProject_name());
            
            // The project block is visible only when a project name exists, so its click listener
            // is reachable only then.
            if (!TextUtils.isEmpty(bean.getProject_name())) {
            	vh.success_projectinfo.setVisibility(View.VISIBLE);
    		}else {
    			vh.success_projectinfo.setVisibility(View.GONE);
			}
            if (!TextUtils.isEmpty(bean.getInventor_name())) {
            	vh.theInvestorPone.setText(bean.getInventor_name());
			}else {
				// Without an investor name, the username is shown after passing through
				// LCUtils.replacePhone.
				vh.theInvestorPone.setText(LCUtils.replacePhone(bean.getUsername()));
			}
            
            //关注红点
            if (!TextUtils.isEmpty(bean.getTimediff()) && Integer.parseInt(bean.getTimediff())<3) {
            	vh.ivNews.setVisibility(View.VISIBLE);
			}else {
				vh.ivNews.setVisibility(View.INVISIBLE);
			}
            
		} catch (Exception e) {
			e.printStackTrace();
		}
     
		return convertView;
	}
	
	
	/**
	 * Keeps the bean from bind time; the switch acts only on the ivisAdd id, so it does nothing
	 * for any other view.
	 */
	class IvisAddOnClickListener implements View.OnClickListener{

		private UserlistBean.UserlistData bean;
		
		public IvisAddOnClickListener(UserlistBean.UserlistData bean) {
			super();
			this.bean = bean;
			
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.ivisAdd:
				// Any isAdd other than "0" counts as followed and leads to cancelAttention.
				if (bean.getIsAdd().equals("0")) {
					IvisAdd(bean);
				}else {
					//取消关注
					cancelAttention(bean);
				}
				
				break;

			default:
				break;
			}
		}
		
		
	}
	
	 /**
	    * 关注好友
	    * @param bean
	    */
	   private void IvisAdd(final UserlistBean.UserlistData bean) {
			// The URL carries the stored token and the target user_id as query parameters; a null
			// result from MHttpClient skips all handling in onPostExecute.
			new  LoadTask(context, true) {
				@Override
				protected Object doInBackground(Object... arg0) {
					String url = UrlConfig.getRequestUrl("/Home/friends/addAttention");
					url += "?tokenid="+LoginConfig.getInstance(context).getToken() + "&user_id="+ bean.getUser_id();
					Object result = MHttpClient.get(context, url);
					if (result == null) {
						result = null;
					}
					return result;
				}
				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					if (result != null) {
						try {
						GlobalBean gbean = JSON.parseObject(result.toString() ,GlobalBean.class);
						final String code_ = gbean.getCode();
						// Code 10003 clears the token and shows a confirm dialog whose "是" button
						// opens UnLoginActivity; the cast means context must be an Activity here.
						if (code_.equals("10003")) {
							LoginConfig.getInstance(context).setToken("");
							DialogUtils.showConfirm((Activity)context, "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent =new Intent(context,UnLoginActivity.class);
									DialogUtils.dismissConfirmDialog();
									context.startActivity(intent);
								}
							}, "否", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DialogUtils.dismissConfirmDialog();
								}
							});

						}else 
						if (code_.equals("0")) {
							ToastUtils.DiyToast(context, "加关注成功");
							// Every entry with the same user_id is updated, not only the tapped
							// one, so rows for one user stay consistent before the redraw.
							for (int i = 0; i < lists.size(); i++) {
								if (bean.getUser_id().equals(lists.get(i).getUser_id())) {
									lists.get(i).setIsAdd("1");
								}
							}

							notifyDataSetChanged();
						}else {
							// Any other code shows the server's message as a toast.
							ToastUtils.DiyToast(context, gbean.getMsg());
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.execute();

		}
	   
	   /**
	    * 取消关注
	    * @param cbean
	    */
	   public void cancelAttention(final UserlistBean.UserlistData cbean) {
		   // Follows the same flow as IvisAdd against the cancelAttention endpoint; on code "0"
		   // the matching entries get isAdd "0".
		   new  LoadTask(context, true) {
				@Override
				protected Object doInBackground(Object... arg0) {
					String url = UrlConfig.getRequestUrl("/Home/friends/cancelAttention");
					url += "?tokenid="+LoginConfig.getInstance(context).getToken() + "&user_id="+ cbean.getUser_id();
					Object result = MHttpClient.get(context, url);
					if (result == null) {
						result = null;
					}
					return result;
				}
				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					if (result != null) {
						try {
						GlobalBean gbean = JSON.parseObject(result.toString() ,GlobalBean.class);
						final String code_ = gbean.getCode();
						if (code_.equals("10003")) {
							LoginConfig.getInstance(context).setToken("");
							DialogUtils.showConfirm((Activity)context, "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent =new Intent(context,UnLoginActivity.class);
									DialogUtils.dismissConfirmDialog();
									context.startActivity(intent);
								}
							}, "否", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DialogUtils.dismissConfirmDialog();
								}
							});

						}else
						if (code_.equals("0")) {
							ToastUtils.DiyToast(context, "取消关注成功");
							for (int i = 0; i < lists.size(); i++) {
								if (cbean.getUser_id().equals(lists.get(i).getUser_id())) {
									lists.get(i).setIsAdd("0");
								}
							}
							notifyDataSetChanged();
						}else {
							ToastUtils.DiyToast(context, gbean.getMsg());
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.execute();
	   }

	class ViewHolder {
		 //投资人头像 
		private CircleImageView IVheadPic;
		// 投资项目名称
		private TextView TVinventor_name;
		// 工作职位
		private TextView TVinventor_position1;
		// 投资人投资金额
		private TextView TVinvest_amount;
		// 投资人工作城市
		private TextView TVinventor_area1;
		//投资人名字或手机号
		private TextView theInvestorPone;
		//是否关注
		private ImageView ivisAdd;
		/**
		 * Red dot shown when timediff is below 3.
		 */
		private ImageView ivNews;
		/**
		 * Container for the area text, kept invisible when there are no areas.
		 */
		private FrameLayout fl_area1;
		/**
		 * Clickable project block that opens ProjectDetailActivity.
		 */
		private RelativeLayout success_projectinfo;
	}
	
	

}
