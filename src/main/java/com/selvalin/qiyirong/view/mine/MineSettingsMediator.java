/*
 * Drives a settings screen from a UserInfoBean that SPUtils caches under "information": setTet
 * paints the phone, real-name and investor status rows, and setGestures sets the gesture-lock
 * toggle. Clicks open password, certification or gesture activities; the two gesture results
 * arrive through onActivityResult, which the host has to call, and update the bean's hand
 * password. userinfo requests fresh data whose reply comes back as a notification named TAG, and
 * that reply is parsed, re-cached and repainted. A broadcast from the real-name mediator reloads
 * the cached bean, and deletBrocast unregisters that receiver.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.ChangPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.view.project.ProjectRealNameAuthenticationMediator;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MineSettingsMediator extends Mediator implements IMediator,
		View.OnClickListener {
	public static final String TAG = "MineSettingsMediator";
	private Mineproxy mineproxy;
	private UserInfoBean infoBean;
	private Context context;
	private TextView tvPhone_status, tvInventor_check,
			tvReal_status, tvChangPass;
	private RelativeLayout rlYeepayCertification, rlCertification,
			rlChangePassword,rl_modifyGesture;
	private ImageView  IVgestures;
	/**
	 * Mirrors the toggle icon and decides whether a click on it opens unlock-to-close or create.
	 */
	private boolean gestures_state = false;

	public MineSettingsMediator(String name, Object viewComponent) {
		super(name, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		// setTet and setGestures dereference this bean, so the cache must already hold one before
		// onCreateView.
		infoBean = (UserInfoBean) SPUtils.readObject(context, "information");
		initView(v);
	}

	private void initView(View v) {
		tvPhone_status = (TextView) v.findViewById(R.id.tvPhone_status);
		tvInventor_check = (TextView) v.findViewById(R.id.tvInventor_check);
		tvReal_status = (TextView) v.findViewById(R.id.tvReal_status);
		tvChangPass = (TextView) v.findViewById(R.id.tvChangPass);
		IVgestures = (ImageView) v.findViewById(R.id.IVgestures);
		rl_modifyGesture  = (RelativeLayout) v.findViewById(R.id.rl_modifyGesture);
		rlChangePassword = (RelativeLayout) v
				.findViewById(R.id.rlChangePassword);
		rlCertification = (RelativeLayout) v.findViewById(R.id.rlCertification);
		rlYeepayCertification = (RelativeLayout) v
				.findViewById(R.id.rlYeepayCertification);
		IVgestures.setOnClickListener(this);
		rl_modifyGesture.setOnClickListener(this);
		rlChangePassword.setOnClickListener(this);
		setTet();
		setGestures();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ProjectRealNameAuthenticationMediator.TAG);
		context.registerReceiver(broadcastReceiver, filter);
	}

	private void setGestures() {
		LoginConfig lgnCnfg = LoginConfig.getInstance(context);
		// On requires all four: hand password non-empty and not "000", a non-empty lock pattern
		// code, and the saved pattern flag true. The result is written back, so once the flag is
		// false this branch is never taken until something else sets it true.
		if (!TextUtils.isEmpty(infoBean.getHand_password())
				&& !infoBean.getHand_password().equals("000")
				&& !"".equals(lgnCnfg.getLockPatternCode())
				&& LoginConfig.getInstance(context).getPatterFlag()) {// 存在手势
			IVgestures.setImageDrawable(context.getResources().getDrawable(R.drawable.gestures_up));
			gestures_state = true;
			rl_modifyGesture.setVisibility(View.VISIBLE);
			LoginConfig.getInstance(context).savePatterFlag(true);
		} else {
			IVgestures.setImageDrawable(context.getResources().getDrawable(R.drawable.gestures_down));
			gestures_state = false; 
			// INVISIBLE keeps the row's space in the layout.
			rl_modifyGesture.setVisibility(View.INVISIBLE);
			LoginConfig.getInstance(context).savePatterFlag(false);
		}
	}

	private void setTet() {
		// The real-name and investor rows get a click listener only in their "0" branch; it is
		// never removed, so a later repaint with another value leaves the row clickable.
		if (infoBean.getPhone_status().equals("0")) {
			tvPhone_status.setText("未绑定");
			tvPhone_status.setTextColor(Color.parseColor("#2ea7e0"));
		} else {
			tvPhone_status.setText("已绑定");
			tvPhone_status.setTextColor(Color.parseColor("#b2b0b0"));
		}
		if (infoBean.getReal_status().equals("0")) {
			tvReal_status.setText("未认证");
			tvReal_status.setTextColor(Color.parseColor("#2ea7e0"));
			rlYeepayCertification.setOnClickListener(this);
		} else {
			tvReal_status.setText("已认证");
			tvReal_status.setTextColor(Color.parseColor("#b2b0b0"));
		}
		if (infoBean.getInventor_check().equals("0")) {
			tvInventor_check.setText("未认证");
			tvInventor_check.setTextColor(Color.parseColor("#2ea7e0"));
			rlCertification.setOnClickListener(this);
		} else {
			tvInventor_check.setText("已认证");
			tvInventor_check.setTextColor(Color.parseColor("#b2b0b0"));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlYeepayCertification:
			intent.setClass(context, ProjectRealNameAuthenticationActivity.class);
			context.startActivity(intent);
			break;
		case R.id.rlCertification:
			intent.setClass(context, ProjectQualifiedInvestorsActivity.class);
			context.startActivity(intent);
			break;
		case R.id.rlChangePassword:
			intent.setClass(context, ChangPasswordActivity.class);
			context.startActivity(intent);
			break;
		case R.id.IVgestures:
			// Request 16 opens unlock with "close" and 15 opens create with mode 1;
			// rl_modifyGesture below uses startActivity, so no result returns from it.
			if (gestures_state) {
				intent.setClass(context, UnlockGesturePasswordActivity.class);
				intent.putExtra("modifyGesturesPassword", "close");
				((Activity) context).startActivityForResult(intent, 16);
			} else {
				intent.setClass(context, CreateGesturePasswordActivity.class);
				intent.putExtra("mode", 1);
				((Activity) context).startActivityForResult(intent, 15);
			}
			break;
		case R.id.rl_modifyGesture:
			intent.setClass(context, UnlockGesturePasswordActivity.class);
			intent.putExtra("modifyGesturesPassword", "modifyGesturesPassword");
			context.startActivity(intent);
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is only logged, so any result carrying data is applied.
		Log.e("resultCoderesultCode", resultCode + "");
		switch (requestCode) {
		case 15:
			sameBack(data);
			break;
		case 16:
			sameBack(data);
			break;
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { MineSettingsMediator.TAG };
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		if (notification.getName().equals(MineSettingsMediator.TAG)) {
			String result = notification.getBody().toString();
			if (!TextUtils.isEmpty(result)) {
				// Saved back so the broadcast path and the next onCreateView read the fresh bean.
				infoBean = JSON.parseObject(result, UserInfoBean.class);
				SPUtils.saveObject(context, "information", infoBean);
				setTet();
				setGestures();
			}
		}
	}

	private void sameBack(Intent data) {
		if (data != null) {
			// The new hand password is kept in memory only; it is not saved to SPUtils here, so a
			// later cache reload brings back the stored value.
			String handPass = data.getExtras().getString("handPassword");
			infoBean.setHand_password(handPass);
			setGestures();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ProjectRealNameAuthenticationMediator.TAG)) {
				// Repaints from whatever is cached, not from the network.
				infoBean = (UserInfoBean) SPUtils.readObject(context,
						"information");
				setTet();
			}
		}
	};

	public void userinfo(String tokenid) {
		String url = UrlConfig.getRequestUrl("/Home/user/userinfo");
		url = url + "?tokenid=" + tokenid;
		mineproxy.getUserInfo(context, MineSettingsMediator.TAG, url,
				RequsterTag.USER_INFO_, true);
	}

	/**
	 * Has no try, so a second call throws IllegalArgumentException from unregisterReceiver.
	 */
	public void deletBrocast() {
		if (context != null) {
			if (broadcastReceiver != null) {
				context.unregisterReceiver(broadcastReceiver);
			}
		}
	}
}
