/*
 * Lists a project's investment records in a detail tab and shows them only when the viewer's
 * investor flag allows. Callers set mode, pid and detalInfomap before onCreateView, which sets the
 * noData layout from detalInfomap, builds the adapter over investmentItems and registers a
 * receiver. iniData requests the pay list. Its reply and a project-detail reply both come back
 * through handleNotification, told apart by their numeric type, and update the shared list or the
 * investor flag. Tapping the investment button runs a login check whose result may open the
 * qualified investors screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.adapter.ProjectInvestmentAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.InvestmentInfo;
import com.selvalin.qiyirong.model.entity.InvestmentItem;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectDetailFragmentInvestmentMediator extends Mediator implements IMediator {
	public static String TAG = "ProjectDetailFragmentInvestmentMediator";
	private Context context;
	private ProjectDetailProxy detailProxy;
	@ViewInject(R.id.project_detail_investment)
	XListView listView;
	private ProjectDetalInfomap detalInfomap;
	@ViewInject(R.id.go_to_investment)
	TextView go_to_investment;
	@ViewInject(R.id.noData)
	RelativeLayout noData;

	@ViewInject(R.id.head)
	LinearLayout head;

	@ViewInject(R.id.line_fanning_money)
	TextView line_fanning_money;

	/**
	 * Read once when the adapter is built in onCreateView and on every list reply to choose the
	 * amount format; setMode after onCreateView changes the format but not the adapter.
	 */
	private int mode;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<InvestmentItem>investmentItems=new ArrayList<InvestmentItem>();
	private ProjectInvestmentAdapter adapter;
	private String pid;

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Must be set before onCreateView, which reads its is_invest at once; the receiver and 10015
	 * replies write that flag back into this same object.
	 */
	public void setDetalInfomap(ProjectDetalInfomap detalInfomap) {
		this.detalInfomap = detalInfomap;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public ProjectDetailFragmentInvestmentMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(final INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();

		// 10032 replies go to jsonToList and 10015 replies update the investor flag; other codes
		// are ignored.
		int position = Integer.parseInt(notification.getType().toString());
		setDatas(result, position);
	}

	private void setDatas(String result, int position) {
		switch (position) {
		case 10032:
			jsonToList(result);
			break;
		case 10015:
			ProjectDetalInfomap infomap = JSON.parseObject(result, ProjectDetalInfomap.class);
			// Only the is_invest value is copied; the rest of the parsed detail is discarded.
			if (infomap != null && infomap.getCode() == 0) {
				detalInfomap.setIs_invest(infomap.getIs_invest());
				initView();
			}
			break;
		default:
			break;
		}
	}

	private void jsonToList(String result) {
		// A body without the text offline_money is ignored entirely, so the list stays untouched.
		if(result.contains("offline_money")){
			InvestmentInfo info = JSON.parseObject(result, InvestmentInfo.class);
			if(info!=null){
				if(info.getCode()==0) {
					// Example: offline_money 5 shows 5万元 in mode 1 and 50元 in mode 2, where the
					// head row is also hidden; other modes leave the text as it was.
					switch (mode) {
						case 1:
							line_fanning_money.setText(info.getOffline_money()+"万元");
							break;
						case 2:
							line_fanning_money.setText(info.getOffline_money()+"0元");
							head.setVisibility(View.GONE);
							break;
						default:
							break;
					}
					// Clearing before the add loop keeps a repeated reply from doubling the rows.
					if(investmentItems!=null&&investmentItems.size()>0)
						investmentItems.clear();
					// The list field is itself JSON text and is parsed a second time into items.
					List<InvestmentItem> items = JSON.parseArray(info.getList(), InvestmentItem.class);
					for (int i = 0; i < items.size(); i++) {
						investmentItems.add(items.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	/**
	 * Wired by ViewUtils.inject in onCreateView; handler receives the login result.
	 */
	@OnClick(R.id.go_to_investment)
	public void onInvestment(View view){
		LCUtils.getIsLoginStatus((Activity) context, handler, 0, false);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		// Drops rows left from an earlier view creation, since the list field lives as long as the
		// mediator.
		investmentItems.clear();
		this.context=context;
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		// initView runs before the adapter exists and needs detalInfomap already set.
		initView();
		adapter = new ProjectInvestmentAdapter(context, investmentItems, mode);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FragmentUnLoginMediator.TAG);
		filter.addAction(ProjectInvesterConditionChooseMediator.TAG);
		// The condition action only flips the local flag. The login action refetches the list and
		// asks the server whether the user now logged in is a qualified investor.
		context.registerReceiver(broadcastReceiver, filter);
	}

	public void iniData() {
		// Built from pid, not detalInfomap, so setPid must have been called first.
		String url = UrlConfig.getRequestUrl("/Home/project/getPaylist") + "?pid=" + pid + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, url, RequsterTag.INVSTMENT_LIST, false);
	}
	private void initView() {
		if (detalInfomap.getIs_invest() == 1) {
			noData.setVisibility(View.GONE);
		}else{
			noData.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Both requests sent on the login action pass TAG, the only name this mediator listens for, so
	 * their replies return through handleNotification.
	 */
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ProjectInvesterConditionChooseMediator.TAG)){
				detalInfomap.setIs_invest(1);
				initView();
			}else if(intent.getAction().equals(FragmentUnLoginMediator.TAG)){
				iniData();
				String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + pid + "&type=1&tokenid="
						+ LoginConfig.getInstance(context).getToken();
				detailProxy.getInitData(context, TAG, url, RequsterTag.PROJECT_DETAIL, false);
			}
		}
	};

	boolean isLogin=false;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A logged-in user with is_invest other than 1 is sent to the qualified investors
			// screen; otherwise nothing happens.
			isLogin=(Boolean)msg.obj;
			if(isLogin){
				// Qualified investors
				if(detalInfomap.getIs_invest()!=1){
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
			// The null check covers removal before onCreateView; other unregister failures are
			// printed and ignored.
			if(context!=null && broadcastReceiver!=null){
				context.unregisterReceiver(broadcastReceiver);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
