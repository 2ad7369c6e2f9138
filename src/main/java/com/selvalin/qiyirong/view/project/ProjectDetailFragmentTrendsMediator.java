/*
 * Shows a project's progress timeline in a detail tab, visible only to logged-in viewers whose
 * reply has is_invest 1. onCreateView binds views, backs the adapter with trendsProgresses and
 * registers a receiver. Each of the two registered broadcasts makes initData request the project
 * detail with type=3. handleNotification parses every notification body as ProjectTrendsInfo, sets
 * visibility through initView and rebuilds the timeline rows. The investment button runs a login
 * check whose result may open the qualified investors screen.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.adapter.ProjectDetailTrendsAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.ProjectTrendsInfo;
import com.selvalin.qiyirong.model.entity.TrendsProgress;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectDetailFragmentTrendsMediator extends Mediator implements IMediator, View.OnClickListener {
	public static String TAG = "ProjectDetailFragmentTrendsMediator";
	@ViewInject(R.id.project_detail_list)
	XListView listView;
	private Context context;
	private ProjectDetailProxy detailProxy;
	@ViewInject(R.id.go_to_investment_communication)
	TextView go_to_investment;
	private ProjectDetalInfomap detalInfomap;
	@ViewInject(R.id.project_like)
	TextView project_like;
	@ViewInject(R.id.noData)
	RelativeLayout noData;
	/**
	 * initData builds its request from this, so it must be set before any broadcast triggers a
	 * fetch.
	 */
	private String pid;

	public void setDetalInfomap(ProjectDetalInfomap detalInfomap) {
		this.detalInfomap = detalInfomap;
	}


	public void setPid(String pid) {
		this.pid = pid;
	}


	public ProjectDetailFragmentTrendsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	/**
	 * Most recent parsed reply; initView and the login handler read its is_invest value.
	 */
	ProjectTrendsInfo trendsInfo;

	@Override
	public void handleNotification(final INotification notification) {
		super.handleNotification(notification);
		// The notification type is not checked here, so every notification under TAG is parsed as
		// a trends reply.
		String result = notification.getBody().toString();

		trendsInfo = JSON.parseObject(result, ProjectTrendsInfo.class);
		// A nonzero code leaves both the visibility and the existing rows unchanged.
		if (trendsInfo.getCode() == 0) {
			initView();
			// Clearing in place keeps the list object the adapter holds while dropping the
			// previous rows.
			if (trendsProgresses.size() > 0) {
				trendsProgresses.clear();
			}
			TrendsProgress trendsProgress1 = new TrendsProgress();
			trendsProgress1.setTime(LCUtils.getDateToStringDate("yyyy年MM月dd日", trendsInfo.getEnd_time()));
			trendsProgress1.setPer("0");
			TrendsProgress trendsProgress2 = new TrendsProgress();
			trendsProgress2.setTime(LCUtils.getDateToStringDate("yyyy年MM月dd日", trendsInfo.getNow_time()));
			trendsProgress2.setPer(trendsInfo.getPer());
			TrendsProgress trendsProgress3 = new TrendsProgress();
			trendsProgress3.setTime(LCUtils.getDateToStringDate("yyyy年MM月dd日", trendsInfo.getCheck_time()));
			trendsProgress3.setPer("0");
			TrendsProgress trendsProgress4 = new TrendsProgress();
			trendsProgress4.setTime(LCUtils.getDateToStringDate("yyyy年MM月dd日", trendsInfo.getAdd_time()));
			trendsProgress4.setPer("0");
			// The timeline receives three rows in this order: now_time with the server percentage,
			// then check_time and add_time each with 0.
			trendsProgresses.add(trendsProgress2);
			trendsProgresses.add(trendsProgress3);
			trendsProgresses.add(trendsProgress4);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	private ProjectDetailTrendsAdapter adapter;
	/**
	 * Handed to the adapter in onCreateView, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<TrendsProgress>trendsProgresses=new ArrayList<TrendsProgress>();

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context=context;
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		adapter=new ProjectDetailTrendsAdapter(context,trendsProgresses);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FragmentUnLoginMediator.TAG);
		filter.addAction(ProjectInvesterConditionChooseMediator.TAG);
		if(context!=null && broadcastReceiver!=null){
			context.registerReceiver(broadcastReceiver, filter);
		}
	}

	public void initData() {
		String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + pid + "&type=3" + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		// Uses the same path and FINANCING_NEEDS tag as the financing request; only type=3 and the
		// TAG requester name differ.
		detailProxy.getInitData(context, TAG, url, RequsterTag.FINANCING_NEEDS, false);
	}
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions simply refetch, and the reply re-runs initView with the current token
			// and investor flag.
			if(intent.getAction().equals(ProjectInvesterConditionChooseMediator.TAG)){
				initData();
			}else if(intent.getAction().equals(FragmentUnLoginMediator.TAG)){
				initData();
			}
		}
	};

	private void initView() {
		// An empty or missing token always shows noData and hides the list, whatever is_invest
		// says.
		String tokenid = LoginConfig.getInstance(context).getToken();
		if (TextUtils.isEmpty(tokenid)) {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (trendsInfo.getIs_invest() == 1) {
				noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				project_like.setVisibility(View.GONE);
			} else {
				// This branch changes only noData; the list and project_like keep their current
				// visibility.
				noData.setVisibility(View.VISIBLE);
			}
		}
		// The listener is set only after a parsed reply, so handler can read trendsInfo without a
		// null check.
		go_to_investment.setOnClickListener(this);
	}
	@Override
	public void onRemove() {
		super.onRemove();
		try {
			// Removal before onCreateView leaves context null and skips unregistering; other
			// failures are printed.
			if(context!=null && broadcastReceiver!=null){
				context.unregisterReceiver(broadcastReceiver);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only go_to_investment has this listener, so any click starts the login check.
		LCUtils.getIsLoginStatus((Activity) context,handler,0,false);
	}
	boolean isLogin=false;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLogin=(Boolean)msg.obj;
			if(isLogin){
				// Qualified investors
				if(trendsInfo.getIs_invest()!=1){
					Intent intent=new Intent(context, ProjectQualifiedInvestorsActivity.class);
					context.startActivity(intent);
				}
			}
		}
	};
}
