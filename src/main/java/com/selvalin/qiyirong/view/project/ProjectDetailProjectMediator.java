/*
 * Drives a PureMVC project-detail screen: it binds injected views, fills them from a
 * ProjectDetalInfomap according to mode, and reacts to like clicks and server replies. setMode and
 * setDetalInfomaps must be called before onCreateView, because onCreateView injects the views,
 * fetches the ProjectDetailProxy and renders immediately. A like click first goes through a login
 * check whose result arrives in handler, which may send a request tagged "10012". Replies come
 * back through handleNotification: type 10015 replaces the entity and redraws, and type 10012
 * updates the like counter. A broadcast receiver, registered at most once and unregistered in
 * onRemove, reloads the data through initData.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.selvalin.qiyirong.control.activity.project.ProjectDetailProjectDetailActivity;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentVedio;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentIntroduce;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentMember;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectDetailProjectMediator extends Mediator implements IMediator,View.OnClickListener{
	/**
	 * Non-final and shared: it is both the only notification interest and the name passed with
	 * every proxy request, so reassigning it changes both.
	 */
	public static String TAG = "ProjectDetailProjectMediator";
	private Context context;
	private ProjectDetailProxy detailProxy;
	/**
	 * Value 1 or 2 selects the money layout in initView; any other value leaves those fields
	 * untouched. The value is also forwarded to the detail activity.
	 */
	private int mode;
	/**
	 * Must be non-null before onCreateView, since initView reads it without a check. A reload that
	 * returns code 0 replaces it.
	 */
	private ProjectDetalInfomap detalInfomaps;
	@ViewInject(R.id.project_introduce)
	TextView project_introduce;
	@ViewInject(R.id.ticher)
	TextView ticher;

	@ViewInject(R.id.project_image)
	ImageView project_image;
	@ViewInject(R.id.project_like)
	TextView project_like;

	@ViewInject(R.id.progressBar)
	MyProgressBar progressBar;
	@ViewInject(R.id.money_1)
	TextView money_1;
	@ViewInject(R.id.money_2)
	TextView money_2;
	@ViewInject(R.id.money_3)
	TextView money_3;
	@ViewInject(R.id.money_4)
	TextView money_4;

	@ViewInject(R.id.layout_progress)
	LinearLayout layout_progress;
	@ViewInject(R.id.stock_equity_money)
	TextView stock_equity_money;
	@ViewInject(R.id.last_data)
	TextView last_data;

	@ViewInject(R.id.check_detail)
	LinearLayout check_detail;
	@ViewInject(R.id.project_detail)
	TextView project_detail;

	@ViewInject(R.id.project_des)
	TextView project_des;
	@ViewInject(R.id.start_content)
	TextView start_content;
	@ViewInject(R.id.linear_layout)
	LinearLayout linear_layout;

	@ViewInject(R.id.layout_one)
	RelativeLayout layout_one;

	@ViewInject(R.id.layout_guquan)
	LinearLayout layout_guquan;
	@ViewInject(R.id.project_gs)
	TextView project_gs;
	@ViewInject(R.id.project_detail_list)
	XListView listView;
	FragmentManager fragmentManager;

	/**
	 * Cleared on every onCreateView and handed out by reference through the getter.
	 */
	private List<Fragment> fragments_bottom = new ArrayList<Fragment>();

	public void setMode(int mode) {
		this.mode = mode;
	}

	public List<Fragment> getFragments_bottom() {
		return fragments_bottom;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setDetalInfomaps(ProjectDetalInfomap detalInfomaps) {
		this.detalInfomaps = detalInfomaps;
	}

	public ProjectDetailProjectMediator(String mediatorName,Object viewComponent) {
		super(mediatorName,viewComponent);
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// A null body throws here, before the type is read.
		String result = notification.getBody().toString();
		// The type must be a decimal string; anything else throws NumberFormatException. Codes
		// other than 10015 and 10012 are ignored.
		int postion = Integer.parseInt(notification.getType().toString());
		switch (postion) {
		case 10015:
			jsonToStringInitData(result);
			break;

		case 10012:
			jsonToStringAddPraise(result);
			break;
		}
	}
	private void jsonToStringInitData(String result) {
		// The field is replaced only when parsing yields code 0. Only code 0 redraws
		// the view.
		ProjectDetalInfomap infomaps = JSON.parseObject(result, ProjectDetalInfomap.class);
		if (infomaps!=null) {
			if (infomaps.getCode() == 0) {
				detalInfomaps = infomaps;
				initView();
			}
		}
	}

	/**
	 * Only the displayed count changes: detalInfomaps keeps its old zan and goodstatus. For
	 * example, zan "12" shows "13". A reply without "code" is caught and printed; a non-numeric
	 * zan throws uncaught.
	 */
	private void jsonToStringAddPraise(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("code") == 0) {
				Drawable nav_up = context.getResources().getDrawable(R.drawable.projectpage_praise_pre_icon);
				// setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
				// minimum size is applied first.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				project_like.setCompoundDrawables(nav_up, null, null, null);
				project_like.setText(String.valueOf(Integer.parseInt(detalInfomaps.getZan())+1));
				ToastUtils.DiyToast(context, "点赞成功");
			}else if (jsonObject.getInt("code") == 24502) {
				ToastUtils.DiyToast(context, "你已经点过赞");
			}else{
				ToastUtils.DiyToast(context, "你已经点过赞");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public String[] listNotificationInterests() {
		// 注意 这里返回自己的成员变量TAG
		return new String[] { TAG };
	}

	/**
	 * 初始化控件 并填充数据
	 */
	@Override
	public void onCreateView(Context context, View container) {
		super.onCreateView(context, container);
		// Injection must come before initView, because every view field is null until then.
		ViewUtils.inject(this, container);
		// Stored before rendering because initView casts it to Activity to read the screen width.
		this.context = context;
		this.detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		fragments_bottom.clear();
		initView();
	}

	private void initFragment() {
		fragments_bottom.add(new ProjectDetailMoreFragmentIntroduce(context, detalInfomaps));
		fragments_bottom.add(new ProjectDetailMoreFragmentMember(context, detalInfomaps));
		fragments_bottom.add(new ProjectDetailFragmentVedio(context, detalInfomaps));
	}
	private void initView() {
		project_image.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) project_image.getLayoutParams();
		// The image spans the screen at a 1.72 ratio. For example, a width of 1080 gives 1080/1.72
		// = 627.9, truncated to 627.
		layoutParams.width =(int)LCUtils.getPhoneScreen((Activity)context).widthPixels;
		layoutParams.height = (int)(layoutParams.width/1.72);
		project_image.setLayoutParams(layoutParams);

		LCUtils.displayImage(project_image, detalInfomaps.getThumb(), R.drawable.default_bagron);
		if (detalInfomaps.getGoodstatus()==1) {
			Drawable nav_up = context.getResources().getDrawable(R.drawable.projectpage_praise_pre_icon);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			project_like.setCompoundDrawables(nav_up, null, null, null);
		}
		detalInfomaps.getCollectstatus();
		project_like.setText(detalInfomaps.getZan());

		stock_equity_money.setText(detalInfomaps.getPer());
		last_data.setText(detalInfomaps.getTime());

		switch (mode) {
		case 1:
			// Mode 1 shows amounts as given, suffixed with 万.
			project_introduce.setText("在"+LCUtils.getDateToStringDate("yyyy年MM月dd日", detalInfomaps.getEnd_time())+"前达到￥"+detalInfomaps.getFinancing()+"万融资成功");
			money_3.setText(detalInfomaps.getSell()+"%");
			money_4.setText(detalInfomaps.getStartmoney()+"万");
			money_1.setText(detalInfomaps.getFinancing()+"万");
			money_2.setText(detalInfomaps.getAlreadymoney()+"万");
			break;

		case 2:
			// Mode 2 hides the equity block, relabels start_content as supporters and shows
			// amounts in 元 with two decimals. getFinancing and getAlreadymoney must parse as
			// doubles or this throws.
			layout_guquan.setVisibility(View.GONE);
			start_content.setText("支持者");
			money_4.setText(detalInfomaps.getSupportnum()+"位");
			project_introduce.setText("在"+LCUtils.getDateToStringDate("yyyy年MM月dd日", detalInfomaps.getEnd_time())+"前达到￥"+LCUtils.getKeepTwoDecimal(Double.parseDouble(detalInfomaps.getFinancing()))+"元融资成功");
			money_1.setText(LCUtils.getKeepTwoDecimal(Double.parseDouble(detalInfomaps.getFinancing()))+"元");
			money_2.setText(LCUtils.getKeepTwoDecimal(Double.parseDouble(detalInfomaps.getAlreadymoney()))+"元");
			break;

		default:
			break;
		}
		ticher.setText("【"+detalInfomaps.getName()+"】");
		project_des.setText(detalInfomaps.getDesc());
		// Rounding keeps the bar honest at both ends. A value between 0 and 1 rounds up to 1 so a
		// tiny sum still shows, and a value between 99 and 100 stays at 99 rather than looking
		// full. Other values truncate, so 45.7 becomes 45. A non-numeric per throws.
		if (Double.parseDouble(detalInfomaps.getPer()) > 0 && Double.parseDouble(detalInfomaps.getPer()) < 1) {
			progressBar.setProgress((int)Math.ceil(Double.parseDouble(detalInfomaps.getPer())));
		}else if (Double.parseDouble(detalInfomaps.getPer()) > 99 && Double.parseDouble(detalInfomaps.getPer()) < 100) {
			progressBar.setProgress((int)Math.floor(Double.parseDouble(detalInfomaps.getPer())));
		}else{
			progressBar.setProgress((int)Double.parseDouble(detalInfomaps.getPer()));
		}
		// This also registers the broadcast receiver once, and it runs on every initView call,
		// including each reload reply.
		setOnClickListener();


		// Status 5 hides the funding text, the money rows and the progress bar.
		if (detalInfomaps.getStatus() == 5) {
			project_introduce.setVisibility(View.GONE);
			layout_one.setVisibility(View.GONE);
			linear_layout.setVisibility(View.GONE);
			layout_progress.setVisibility(View.GONE);
		}
	}


	private void setOnClickListener() {
		// Setting a listener again only replaces it, so repeated calls are harmless.
		check_detail.setOnClickListener(this);
		project_like.setOnClickListener(this);

		LCUtils.measureHeight(context);
		//设置接收广播的动作。
		IntentFilter filter = new IntentFilter();
		// This action string is the same one onReceive checks before reloading.
		filter.addAction(FragmentUnLoginMediator.TAG);
		//注册广播
		if (!receiverRegistered && context != null && broadcastReceiver != null) {
			context.registerReceiver(broadcastReceiver, filter);
			receiverRegistered = true;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_like:
			// The login result comes back to handler as a Boolean in msg.obj.
			LCUtils.getIsLoginStatus((Activity) context, handler, 10, false);

			break;
		case R.id.check_detail:
			Intent intent = new Intent(context,ProjectDetailProjectDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail activity receives the whole entity, serialized, together with the current
			// mode.
			bundle.putSerializable("detalInfomaps", detalInfomaps);
			intent.putExtras(bundle);
			intent.putExtra("mode", mode);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onRemove() {
		super.onRemove();
		if (context != null && broadcastReceiver != null) {
			try{
				// Unregistering a receiver that was never registered throws
				// IllegalArgumentException, which is swallowed here.
				context.unregisterReceiver(broadcastReceiver);
			}catch(Exception e){}
		}
		// Resetting the flag lets a later onCreateView register the receiver again.
		receiverRegistered = false;
	}

	private boolean receiverRegistered = false;

	/**
	 * Any broadcast matching the filter action triggers a fresh load of this project.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(FragmentUnLoginMediator.TAG)) {
				initData();
			}
		}
	};

	/**
	 * Builds the request from the current project id, type 1 and the stored token. It needs
	 * detailProxy, so calling it before onCreateView throws.
	 */
	public void initData(){
		String url = UrlConfig.getRequestUrl("/Home/project/projectdetail") + "?pid=" + detalInfomaps.getId() + "&type="+1+"&tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context,TAG, url,RequsterTag.PROJECT_DETAIL,false);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null obj would throw when unboxed.
			isLogin = (Boolean) msg.obj;
			if (isLogin) {
				// An already-liked project only shows a toast. Otherwise the addcollect request is
				// tagged "10012", the same number handleNotification routes to
				// jsonToStringAddPraise.
				if (detalInfomaps.getGoodstatus()==1) {
					ToastUtils.DiyToast(context, "你已经点过赞了");
				}else{
					String url = UrlConfig.getRequestUrl("/Home/project/addcollect")+"?"+"tokenid="+LoginConfig.getInstance(context).getToken()+"&pid="+detalInfomaps.getId()+"&type="+1;
					detailProxy.getInitData(context,TAG,url,"10012",true);
				}
			}
		};
	};
	/**
	 * Written only by handler, holding the latest login result.
	 */
	private boolean isLogin = false;

}
