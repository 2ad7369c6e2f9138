/*
 * Mediator for the paged list of public-welfare projects (list mode 2). It loads the first page
 * when the view is created, appends later pages on load-more, and replaces the list on
 * pull-to-refresh or on the broadcast sent after an investment. isLoading blocks overlapping
 * requests. Each request also schedules a Handler message that clears the flag if no reply
 * arrives. Replies for browse counts and likes update one item in place and redraw the adapter.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.BenefitAdapter;
import com.selvalin.qiyirong.control.wedgets.MyListView;
import com.selvalin.qiyirong.model.entity.ErrorInfo;
import com.selvalin.qiyirong.model.entity.HomeInfomap;
import com.selvalin.qiyirong.model.entity.ProJectBenefitInfomation;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectPublicInterestFragmentMeditor extends Mediator implements IMediator, MyListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	public static String TAG = "ProjectPublicInterestFragmentMeditor";

	/**
	 * Retrieved in onCreateView before initView, because the adapter is built with this proxy.
	 */
	private ProjectFragmentProxy fragmentProxy;
	private Context context;
	@ViewInject(R.id.infomation_list)
	MyListView benefit_listView;
	/**
	 * Backing list shared with BenefitAdapter; it is changed in place so notifyDataSetChanged
	 * shows the changes.
	 */
	List<ProJectBenefitInfomation> benefitInfomations = new ArrayList<ProJectBenefitInfomation>();
	private boolean isLoading = false;// 是否正在加载数据
	private int total;// 总条数
	/**
	 * Never read; each request passes mode 2 directly.
	 */
	private int mode = 1;
	private int startPage = 1;// 开始页1
	private int pageSize = 10;// 每页记录数
	/**
	 * Index of the last tapped item, set in onItemClick and used when the browse-count reply
	 * arrives.
	 */
	private int number=0;
	private BenefitAdapter benefitAdapter;
	/**
	 * True for a first load or a refresh, so the next page reply replaces the list; load-more sets
	 * it false so the reply is appended.
	 */
	private boolean isRefres=true;
	@ViewInject(R.id.not_data) 
	TextView not_data;
	public ProjectPublicInterestFragmentMeditor(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		try {
			String body = null;
			String noteName = notification.getName();
			
			int type=0;
			// A null body throws at toString, and the catch below swallows it, so nothing is
			// handled.
			if(notification.getBody().toString()!=null){
				
			 body = notification.getBody().toString();
			 String code=notification.getType().toString();
			 type=Integer.parseInt(code);
			}
			
			switch (type) {
			case 10046:// 添加点击次数
				initJsonToStringAdd(body);
				break;
			case 10014:// 项目列表
				initJsonToStringBenefit(body);
				break;
			default:
				break;
			}
			// Like replies come under the adapter's name, and their type carries the index of the
			// liked item, not a reply code.
			if(noteName.equals(BenefitAdapter.TAG)){
				initJsonToStringPraiseBenefit(body, type);
			}
		} catch (Exception e) {
		}
		
		
	}
	/**
	 * 添加点击次数
	 * @param body
	 */
	private void initJsonToStringAdd(String body) {
		try {
			ErrorInfo errorInfo = JSON.parseObject(body, ErrorInfo.class);
			if (errorInfo.getCode() == 0) {
				// Depends on number still pointing at the tapped item when the reply arrives. For
				// example, a browse count of "7" becomes "8".
				String browse=benefitInfomations.get(number).getBrowse();
				benefitInfomations.get(number).setBrowse(Integer.parseInt(browse)+1+"");
				benefitAdapter.notifyDataSetChanged();
			} 
		} catch (Exception e) {
		}
		
	}
	/**
	 * 添加点赞数量并显示
	 * @param body
	 */
	private void initJsonToStringPraiseBenefit(String body, int type) {
		try {
			JSONObject jsonObject = new JSONObject(body);
			// Code 0 adds one to the like count and marks the item as liked. Code 24502 means
			// already liked, and any other code shows the server's message.
			int code = jsonObject.getInt("code");
			if (code == 0) {
				benefitInfomations
						.get(type)
						.setGood(
								Integer.parseInt(benefitInfomations.get(type)
										.getGood()) + 1 + "");
				benefitInfomations.get(type).setGoodstatus("1");
				benefitAdapter.notifyDataSetChanged();
				ToastUtils.DiyToast(context, "点赞成功");
			} else if (code == 24502) {
				ToastUtils.DiyToast(context, "你已经点过赞了");
			} else {
				ToastUtils.DiyToast(context, jsonObject.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initJsonToStringBenefit(String body) {
		try {
			// Every reply, including a failed one, ends the loading state, stops the load-more
			// footer and cancels the pending timeout message.
			isLoading = false;// 可以加载数据
			onLoading();
			handler.removeMessages(1);
			HomeInfomap homeInfomap = JSON.parseObject(body, HomeInfomap.class);
			if (homeInfomap.getCode().equals("0")) {
				// Cleared only after a successful reply, so a failed refresh keeps the old items
				// on screen.
				if (benefitInfomations != null && benefitInfomations.size() > 0 && isRefres) {
					benefitInfomations.clear();
				}
				total = Integer.parseInt(homeInfomap.getTotal());// 总数据条数
				List<ProJectBenefitInfomation> imagesList = JSON.parseArray(
						homeInfomap.getList(), ProJectBenefitInfomation.class);
				for(int i=0;i<imagesList.size();i++){
					benefitInfomations.add(imagesList.get(i));
				}
				// Only an empty page turns off the "more" indicator; a short but non-empty page
				// leaves it on.
				if(imagesList.size()==0){
					benefit_listView.setHasMore(false);//没有更多;
				}else{
					benefit_listView.setHasMore(true);//还有更多;
				}
				benefitAdapter.notifyDataSetChanged();
				if(benefitInfomations.size()<1){
					not_data.setVisibility(View.VISIBLE);
				}else{
					not_data.setVisibility(View.GONE);
				}
				// Pulling for more is allowed only when the list holds at least 10 items in total,
				// one full page.
				if(benefitInfomations.size()<10){
					benefit_listView.setPullLoadEnable(false);
				}else{
					benefit_listView.setPullLoadEnable(true);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG,BenefitAdapter.TAG };
	}

	@Override
	public void onCreateView(Context context, View view) {
		super.onCreateView(context, view);
		ViewUtils.inject(this, view);
		this.context = context;
		try {
			// A newly created view always starts with a replacing load of page 1, 10 items per
			// page.
			isRefres=true;
			fragmentProxy = (ProjectFragmentProxy) QiYiRongAplication.aplicationCaface
					.retrieveProxy(ProjectFragmentProxy.TAG);
			benefitInfomations.clear();
			initView();
			initBeneData(false, 2, 1, 10);
			IntentFilter infrt=new IntentFilter();
			infrt.addAction(ProjectAllTheChipsFragmentMeditor.TAG);
			// Unregistered in onRemove; the action is the one ProjectOrderPublicWelfareMeditor
			// broadcasts after a successful investment.
			context.registerReceiver(broadcastReceiver, infrt);//广播接收者
		} catch (Exception e) {
		}
	}

	private void initView() {
		benefitAdapter = new BenefitAdapter(context, benefitInfomations, fragmentProxy);
		benefit_listView.setAdapter(benefitAdapter);
		benefit_listView.setPullLoadEnable(false);
		benefit_listView.setAutoLoadEnable(false);
		benefit_listView.setXListViewListener(this);
		benefit_listView.setOnItemClickListener(this);
		benefit_listView.setFocusable(false);
	}

	/**
	 * 福利慈善数据
	 */
	private void initBeneData(boolean isDialog,int mode,int page,int pageSize) {
		String URl = UrlConfig.getRequestUrl("/Home/project/projectlist") + "" + "?" + "mode="
				+ mode + "&" + "startPage=" + page + "&" + "pageSize="
				+ pageSize + "&" + "tokenid="
				+ LoginConfig.getInstance(context).getToken();
		fragmentProxy.initData(context, TAG, URl, RequsterTag.INIT_BENEFIT, isDialog);//福利慈善;
	}

	@Override
	public void onLoadMore() {
		try {
			// Fetches only while fewer items are held than the server's total. Otherwise it marks
			// the end and stops the footer 5 seconds later through the handler.
			if (benefitInfomations.size() < total) {
				if (!isLoading) {
					isRefres=false;
					isLoading = true;
					if (benefitInfomations.size() > 0) {
						// Pages are counted from the items already held. For example, 20 items
						// gives page 3. With 25 items, integer division also gives page 3, so that
						// page is fetched again and appended.
						startPage = benefitInfomations.size() / pageSize + 1;// 页数
					} else {
						startPage = 1;
					}
					initBeneData(false,2,startPage,pageSize);
					// If no reply arrives within 15 seconds, the handler clears isLoading so later
					// loads are not blocked.
					handler.sendEmptyMessageDelayed(1, 15 * 1000);
				}
			} else {
				benefit_listView.setHasMore(false);// 没有更多数据
				handler.sendEmptyMessageDelayed(1, 5000);

			}
			Log.i(TAG, benefitInfomations.size()+"+++++++++++++++++++++++++++++++++++++++++====================");
		} catch (Exception e) {
		}
	}
	/**
	 * Message 1 is the only one sent; the reply handler removes it so it cannot fire after a
	 * reply.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;// 可以加载数据
			onLoading();
		}
	};
	
	private void onLoading() {
		benefit_listView.stopLoadMore();
	}

	public void onBottom() {
		if (benefit_listView != null)
			benefit_listView.setBottomFlag(true);
	}

	public void onRefresh() {
		try {
			if (!isLoading) {
				isRefres=true;
				isLoading = true;
				// A refresh always starts from page 1, and isRefres=true makes the reply replace
				// the list.
				startPage = 1;
				initBeneData(false,2,startPage,pageSize);
				handler.sendEmptyMessageDelayed(1, 15 * 1000);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onRemove() {
		super.onRemove();
		if(context!=null && broadcastReceiver!=null)
			context.unregisterReceiver(broadcastReceiver);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			if (benefitInfomations != null && benefitInfomations.size() > 0) {
				// The tapped position is one ahead of the list index, so position 0 is ignored and
				// the check keeps pos-1 within the list.
				number=pos-1;
				if(number>=0 &&  benefitInfomations.size()>=pos){
					String URL = UrlConfig.getRequestUrl("/Home/project/addbrowsnum")
					+ "?pid=" + benefitInfomations.get(pos-1).getId();
					fragmentProxy.initData(context, TAG, URL, RequsterTag.ADD,false);//添加点击次数(福利慈善);
					Intent intent = new Intent(context,ProjectDetailActivity.class);
					intent.putExtra("id",  benefitInfomations.get(pos-1).getId());
					// Opens the detail screen with request code 1010 and type 2, right after
					// sending the browse-count request without waiting for its reply.
					intent.putExtra("type",2);
					((Activity) context).startActivityForResult(intent,1010);
				}
			}
		} catch (Exception e) {
		}
	}

	BroadcastReceiver  broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ProjectAllTheChipsFragmentMeditor.TAG)){
				onRefresh();
			}
		}
	};

}
