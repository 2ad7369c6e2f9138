/*
 * Drives the communication tab of a project detail screen, which shows either the comment list or
 * a no-data panel depending on whether the user is an investor. setDetalInfomap must run before
 * onCreateView, since initView and both click listeners read detalInfomap. Replies arrive as
 * notifications: type 10015 reparses the project detail and updates visibility, and type 10024
 * carries comments that go into the adapter's list. Broadcasts from the login, investor-condition
 * and question screens trigger fresh requests, and onRemove unregisters the receiver that
 * onCreateView registered.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectDtailQustionActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.adapter.PeojectDetailCommunicationAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.CommunicationInfo;
import com.selvalin.qiyirong.model.entity.ProjectCommunication;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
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

public class ProjectDetailFragmentCommunicationMediaor extends Mediator implements IMediator,XListView.IXListViewListener{

	public static String TAG = "ProjectDetailFragmentCommunicationMediaor";
	private Context context;
	private ProjectDetailProxy detailProxy;

	@ViewInject(R.id.noData)
	RelativeLayout noData;
	@ViewInject(R.id.project_detail_list)
	XListView listView;
	@ViewInject(R.id.project_like)
	TextView project_ask;
	@ViewInject(R.id.go_to_investment_communication)
	TextView go_to_investment_communication;

	/**
	 * Created in onCreateView and handed to the adapter. It is then only cleared or appended to,
	 * so the adapter keeps seeing the same list.
	 */
	private List<ProjectCommunication> communications;
	private ProjectDetalInfomap detalInfomap;
	private PeojectDetailCommunicationAdapter adapter;

	/**
	 * Both request methods set isRefresh, so the comment reply that follows clears the old list
	 * before adding rows.
	 */
	private boolean isRefresh = false,isLoading=false;;

	public ProjectDetailFragmentCommunicationMediaor(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setDetalInfomap(ProjectDetalInfomap detalInfomap) {
		this.detalInfomap = detalInfomap;
	}

	/**
	 * There is no try here, so a null body or a type that is not a number throws out of this
	 * method.
	 */
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String comString = notification.getBody().toString();
		int requseType = Integer.parseInt(notification.getType().toString());
		switch (requseType) {
		case 10015:
			jsonToStringInitData(comString);
			break;
		case 10024:
			jsonToString(comString);
			break;

		}

	}

	/**
	 * The field is replaced even when code is not 0, so later clicks and requests use the new id.
	 * Only on code 0 is the visibility applied again.
	 */
	private void jsonToStringInitData(String comString) {
		detalInfomap = JSON.parseObject(comString, ProjectDetalInfomap.class);
		if (detalInfomap.getCode() == 0) {
			initView();
		}
	}

	/**
	 * The clear happens before parsing, so a failed parse still leaves the list empty. The adapter
	 * is notified whatever the code, so the cleared list shows on screen.
	 */
	private void jsonToString(String comString) {
		try {
			if (isRefresh) {
				if (communications != null && communications.size() > 0) {
					communications.clear();
				}
			}
			CommunicationInfo info = JSON.parseObject(comString,
					CommunicationInfo.class);
			if (info.getCode() == 0) {
				List<ProjectCommunication> communications2 = JSON.parseArray(
						info.getList(), ProjectCommunication.class);
				for (int i = 0; i < communications2.size(); i++) {
					communications.add(communications2.get(i));
				}
			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] listNotificationInterests() {
		String[] collects = { TAG };
		return collects;
	}

	/**
	 * initView only toggles visibility, so it can run before the adapter is attached.
	 * Pull-to-refresh and pull-to-load are both turned off for this list.
	 */
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context = context;
		this.detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectDetailProxy.TAG);
		communications = new ArrayList<ProjectCommunication>();

		initView();
		adapter = new PeojectDetailCommunicationAdapter(context, communications);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Opens the question screen for this project's pid with id 0.
		project_ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProjectDtailQustionActivity.class);
				intent.putExtra("pid", detalInfomap.getId());
				intent.putExtra("id", 0);
				context.startActivity(intent);
			}
		});

		// Asks LCUtils for the login status, whose result comes to the handler with what 0.
		go_to_investment_communication.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LCUtils.getIsLoginStatus((Activity) context, handler, 0, false);
			}
		});

		// The receiver is registered on each view creation and unregistered in onRemove.
		IntentFilter filter = new IntentFilter();
		filter.addAction(FragmentUnLoginMediator.TAG);
		filter.addAction(ProjectInvesterConditionChooseMediator.TAG);
		filter.addAction(ProjectDtailQustionAMediator.TAG);
		context.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Fetches the project detail again with type=1 and the current token. This lets is_invest
	 * change after a login or a qualification step.
	 */
	private void initProjectData() {
		isRefresh = true;
		String url = UrlConfig.getRequestUrl("/Home/project/projectdetail");
		url = url + "?pid=" + detalInfomap.getId()+"&type="+1+"&tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, url, RequsterTag.PROJECT_DETAIL,false);
	}

	/**
	 * Requests the comment list for this pid. isRefresh is set so the reply replaces the list
	 * instead of adding to it.
	 */
	public void initData() {
		isRefresh = true;
		String url =  UrlConfig.getRequestUrl("/Home/guestbook/getListbypid");
		url = url + "?pid=" + detalInfomap.getId()+"&tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, url,
				RequsterTag.PROJECT_DETAIL_COMMUNICATION,false);
	}

	/**
	 * An is_invest of 1 shows the list and the ask button. Any other value shows the no-data panel
	 * and hides the ask button.
	 */
	private void initView() {
		if (detalInfomap.getIs_invest() == 1) {
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			project_ask.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.VISIBLE);;
			project_ask.setVisibility(View.GONE);
		}
	}

	

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	private void onLoad(){
		listView.stopLoadMore();
		listView.stopRefresh();
		// Sets the last-refresh label to "刚刚", meaning "just now".
		listView.setRefreshTime("刚刚");
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and qualification broadcasts fetch the detail again. A question broadcast
			// empties the list at once and then reloads the comments.
			if (intent.getAction().equals(
					ProjectInvesterConditionChooseMediator.TAG)) {
				initProjectData();
			} else if (intent.getAction().equals(
					FragmentUnLoginMediator.TAG)) {
				initProjectData();
			} else if (intent.getAction().equals(
					ProjectDtailQustionAMediator.TAG)) {
				communications.clear();
				adapter.notifyDataSetChanged();
				initData();
			}
		}
	};

	// receives the login check result; logged-in users who are not yet investors are sent to qualification
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must be a Boolean; if it is null, unboxing it throws.
			boolean isLogin = (Boolean) msg.obj;
			if (isLogin) {
				if (detalInfomap.getIs_invest() != 1) {					
					Intent intent = new Intent(context,
							ProjectQualifiedInvestorsActivity.class);
					context.startActivity(intent);
				} 
			} 
			
			// A message with what 0, the value given to LCUtils, also ends the loading state and
			// stops both list animations.
			if (msg.what == 0){
				isLoading=false;
				onLoad();
			}
		}
	};

	@Override
	public void onRemove() {
		super.onRemove();
		try {
			if (context != null && broadcastReceiver != null) {
				context.unregisterReceiver(broadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
