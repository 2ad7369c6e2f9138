/*
 * Shows a project's financing figures and texts in a detail tab. After onCreateView binds the
 * views and registers a receiver, each of three broadcasts runs initRequst, which asks
 * ProjectDetailProxy for the project detail with type=2. The reply arrives in handleNotification,
 * is parsed into infomap, and drives initView and setData. The investment button runs a login
 * check through LCUtils; for a logged-in user without investor access it opens the qualified
 * investors screen. setDetalInfomap must be called before the first request, and onRemove drops
 * the receiver.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.adapter.ProjectDetailFinancingAdapter;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.ProjectRequestInfomap;
import com.selvalin.qiyirong.model.entity.QualifiedInvestors;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectDetailFragmentFinancingMediator extends Mediator implements IMediator, View.OnClickListener {
	public static String TAG = "ProjectDetailFragmentFinancingMediator";
	private Context context;
	private ProjectDetailProxy detailProxy;
	@ViewInject(R.id.use_funds)
	TextView use_funds;
	@ViewInject(R.id.exit_channel)
	TextView exit_channel;
	@ViewInject(R.id.business_model)
	TextView business_model;
	@ViewInject(R.id.future_planning)
	TextView future_planning;

	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.money_zc)
	//公司净资产
			TextView net_assets;
	@ViewInject(R.id.money_yye)
	TextView alreadymoney;
	@ViewInject(R.id.money_qt)
	TextView startmoney;
	@ViewInject(R.id.money_gz)
	TextView project_future;
	@ViewInject(R.id.money_gf)
	//股份
	TextView sell;

	@ViewInject(R.id.money_rz)
	//融资金额
	TextView financing;
	@ViewInject(R.id.noData)
	RelativeLayout noData;
	@ViewInject(R.id.go_to_investment)
	TextView go_to_investment;
	@ViewInject(R.id.noregister)
	ImageView image_no_data;

	@ViewInject(R.id.is_leadname_full_screen)
	LinearLayout is_leadname_full_screen;
	/**
	 * Last parsed reply, assigned whatever its code; initView, setData and the login handler all
	 * read it.
	 */
	ProjectRequestInfomap infomap;
	/**
	 * Supplies only the project id for initRequst, so it must be set before any broadcast arrives
	 * or the request throws a NullPointerException.
	 */
	private ProjectDetalInfomap detalInfomap;
	private ProjectDetailFinancingAdapter adapter;
	
	QualifiedInvestors investors;

	public void setDetalInfomap(ProjectDetalInfomap detalInfomap) {
		this.detalInfomap = detalInfomap;
	}

	public ProjectDetailFragmentFinancingMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}


	@Override
	public void handleNotification(final INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		// The type carries a numeric request code; a non-numeric type makes parseInt throw
		// NumberFormatException here.
		int position = Integer.parseInt(notification.getType());
		setDatas(result, position);
	}

	private void setDatas(String result, int position) {
		// Only code 10031 is handled; any other code is ignored without effect.
		switch (position) {
			case 10031:
				jsonToRequset(result);
				break;
		}
	}

	private void jsonToRequset(String result) {
		infomap = JSON.parseObject(result, ProjectRequestInfomap.class);
		// A nonzero code leaves every view as it was, though infomap still holds that reply.
		if (infomap.getCode() == 0)
			initView();
	}

	@Override
	public String[] listNotificationInterests() {
		// Interest is only in TAG, the same name this mediator hands to getInitData as requester.
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		ViewUtils.inject(this, v);
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectDetailProxy.TAG);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FragmentUnLoginMediator.TAG);
		filter.addAction(ProjectInvesterConditionChooseMediator.TAG);
		filter.addAction(ProjectInvestmentClaimantMediator.TAG);
		context.registerReceiver(broadcastReceiver, filter);
	}

	public void initRequst() {
		// Example: id 42 and token T give /Home/project/projectdetail?pid=42&type=2&tokenid=T; the
		// other detail mediators send type 1 and 3 to the same path.
		String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + detalInfomap.getId() + "&type=2" + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, url, RequsterTag.FINANCING_NEEDS, false);
	}


	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All three registered actions lead to the same refetch, so the tab reloads after each
			// of these events.
			if(intent.getAction().equals(FragmentUnLoginMediator.TAG)){
				initRequst();
			}else if(intent.getAction().equals(ProjectInvesterConditionChooseMediator.TAG)){
				initRequst();
			}else if(intent.getAction().equals(ProjectInvestmentClaimantMediator.TAG)){
				initRequst();
			}
		}
	};
	private void initView() {
		// Only is_invest 1 fills the figures and hides the noData layout; any other value shows
		// noData instead.
		if (infomap.getIs_invest() == 1) {
			noData.setVisibility(View.GONE);
			// Status 5 additionally reveals is_leadname_full_screen; no other status hides it
			// again here, so once shown it stays visible.
			if(infomap.getStatus()==5){
				is_leadname_full_screen.setVisibility(View.VISIBLE);
			}
			setData();
		} else {
			noData.setVisibility(View.VISIBLE);
		}
		// The click listener is attached only here, after a reply with code 0, so the handler can
		// rely on infomap being non-null.
		setOnClickListener();
	}

	private void setOnClickListener() {
		go_to_investment.setOnClickListener(this);
	}

	private void setData() {
		try {
			project_future.setText(infomap.getAppr() + "万");
			sell.setText(infomap.getSell() + "%");
			// The int casts truncate: a start amount of 12.7 shows as 12万, while appr and sell are
			// concatenated without any cast.
			startmoney.setText((int)infomap.getStartmoney() + "万");
			financing.setText((int)infomap.getFinancing() + "万");
			alreadymoney.setText((int)infomap.getTurnover_last_year() + "万");
			net_assets.setText((int)infomap.getNet_assets() + "万");
			// Both timestamps use the same year-month-day pattern and are joined by 至 into one
			// range.
			String now_time=LCUtils.getDateToStringDate("yyyy年MM月dd日", infomap.getStart_time());
			String end_time=LCUtils.getDateToStringDate("yyyy年MM月dd日", infomap.getEnd_time());
			time.setText(now_time+"至"+end_time);
			// Each rich-text field is rendered through Html.fromHtml only when present; a null
			// leaves the previous text in place.
			if(infomap.getProject_future()!=null) {
				future_planning.setText(Html.fromHtml(infomap.getProject_future()));
			}
			if(infomap.getBusiness_model()!=null) {
				business_model.setText(Html.fromHtml(infomap.getBusiness_model()));
			}
			if(infomap.getExit_channel()!=null) {
				exit_channel.setText(Html.fromHtml(infomap.getExit_channel()));
			}
			if(infomap.getPurpose()!=null) {
				use_funds.setText(Html.fromHtml(infomap.getPurpose()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	boolean isLogin=false;
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.go_to_investment:
				LCUtils.getIsLoginStatus((Activity) context,handler,0,false);

				break;
		}
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the login flag as a Boolean; a logged-out user gets no further
			// action here.
			isLogin=(Boolean)msg.obj;
			if(isLogin){
				// Qualified investors
				if(infomap.getIs_invest()!=1){
					Intent intent=new Intent(context, ProjectQualifiedInvestorsActivity.class);
					context.startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onRemove() {
		super.onRemove();
		try {
			// Guards against removal before onCreateView, when context is still null; an
			// unregister that fails throws IllegalArgumentException, which the catch prints.
			if(context!=null && broadcastReceiver!=null){
				context.unregisterReceiver(broadcastReceiver);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
