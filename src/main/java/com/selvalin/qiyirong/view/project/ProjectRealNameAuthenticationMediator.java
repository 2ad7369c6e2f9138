/*
 * Runs real-name verification through Yeepay. The commit button checks that the name and ID number
 * are filled in, then sends a register request. Its reply, delivered through handleNotification,
 * gives an id that a status query then uses. A verified status updates the stored user, broadcasts
 * TAG and closes the screen; any other status opens the Yeepay page. On return from that page a
 * TAG + "JUMP" broadcast repeats the query. The receiver is registered in onCreateView and
 * unregistered in onRemove, so those two calls come as a pair.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.entity.YiBaoQuery;
import com.selvalin.qiyirong.model.entity.YiBaoRegister;
import com.selvalin.qiyirong.model.project.ProjectRealnNameAuthenticationProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 项目实名认证：提交姓名和身份证号注册易宝，再查询认证状态，未完成时打开易宝页面
 */
public class ProjectRealNameAuthenticationMediator extends Mediator implements IMediator {

	/**
	 * Also the broadcast action sent once the user is verified; TAG + "JUMP" comes back from the
	 * Yeepay page.
	 */
	public static String TAG = "ProjectRealNameAuthenticationMediator";

	/**
	 * Filled by ViewUtils.inject in onCreateView; null before that runs.
	 */
	@ViewInject(R.id.your_name)
	EditText your_name;
	@ViewInject(R.id.identify)
	EditText identify;

	private Context context;
	private ProjectRealnNameAuthenticationProxy authenticationProxy;
	// 注册易宝返回的id，查询认证状态时必传
	private String id;

	public ProjectRealNameAuthenticationMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context = context;
		authenticationProxy = (ProjectRealnNameAuthenticationProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectRealnNameAuthenticationProxy.TAG);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TAG + "JUMP");
		// Registered on the screen's context; onRemove unregisters it.
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	@OnClick(R.id.button_commit)
	public void onClick(View view) {
		// Input is trimmed, so a field holding only spaces counts as empty.
		String name = your_name.getText().toString().trim();
		String card_id = identify.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.DiyToast(context, "请输入真实姓名");
			return;
		}
		if (TextUtils.isEmpty(card_id)) {
			ToastUtils.DiyToast(context, "请输入身份证号码");
			return;
		}
		try {
			// The name is URL-encoded as UTF-8 so Chinese characters survive the query string; the
			// ID number is sent as typed.
			String url = UrlConfig.getRequestUrl(UrlConfig.MobileAPI.YIBAO_REGISTER) + "?realname="
					+ URLEncoder.encode(name, "UTF-8") + "&card_id=" + card_id + "&tokenid="
					+ LoginConfig.getInstance(context).getToken();
			authenticationProxy.subMit(context, TAG, url, RequsterTag.YIBAO_REGISTER, true);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		// The first case handles the register reply and the second the status-query reply; other
		// types are ignored.
		switch (Integer.parseInt(notification.getType())) {
		case 10034:
			jsonToRegister(result);
			break;
		case 10035:
			jsonToQuery(result);
			break;
		}
	}

	private void jsonToRegister(String result) {
		YiBaoRegister yiBaoRegister = JSON.parseObject(result, YiBaoRegister.class);
		// Code 0 keeps the returned id for every later query and queries at once; otherwise the
		// server's msg field is shown.
		if (yiBaoRegister.getCode() == 0) {
			id = yiBaoRegister.getId();
			query();
		} else {
			ToastUtils.DiyToast(context, JSON.parseObject(result).getString("msg"));
		}
	}

	// 查询认证状态
	private void query() {
		String url = UrlConfig.getRequestUrl(UrlConfig.MobileAPI.YIBAO_QUERY) + "?id=" + id
				+ "&tokenid=" + LoginConfig.getInstance(context).getToken();
		authenticationProxy.subMit(context, TAG, url, RequsterTag.YIBAO_QUERY, false);
	}

	/**
	 * Status "2" means verified: the stored user is marked real-name verified, the screens showing
	 * it are told through the TAG broadcast, and this screen closes. Otherwise the Yeepay page
	 * opens, and its return triggers a new query.
	 */
	private void jsonToQuery(String result) {
		YiBaoQuery yiBaoQuery = JSON.parseObject(result, YiBaoQuery.class);
		if (yiBaoQuery.getCode() == 0) {
			if ("2".equals(yiBaoQuery.getStatus())) {
				UserInfoBean infoBean = (UserInfoBean) SPUtils.readObject(context, "information");
				// Real status "1" marks the stored user as verified for the screens that read it.
				infoBean.setReal_status("1");
				SPUtils.saveObject(context, "information", infoBean);
				ToastUtils.DiyToast(context, "实名认证成功");
				Intent intent = new Intent();
				intent.setAction(TAG);
				context.sendBroadcast(intent);
				((Activity) context).finish();
			} else {
				// The query reply's post URL, request and signature are handed to the Yeepay page
				// unchanged.
				LCUtils.toWebYiBao(context, "实名认证", yiBaoQuery.getPost_url(),
						yiBaoQuery.getPost_req(), yiBaoQuery.getPost_sign(), 0);
			}
		} else {
			ToastUtils.DiyToast(context, yiBaoQuery.getMsg());
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	// 易宝页面返回后再次查询
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TAG + "JUMP")) {
				query();
			}
		}
	};

	@Override
	public void onRemove() {
		super.onRemove();
		// The checks cover onRemove running before onCreateView has set the context.
		if (context != null && broadcastReceiver != null)
			context.unregisterReceiver(broadcastReceiver);
	}
}
