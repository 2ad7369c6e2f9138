/*
 * Validates a password change form, sends it to the server and reacts to the reply. onClick runs
 * its checks in order and stops at the first failure with a toast. Only when all checks pass does
 * modifyPass build the request and hand it to Mineproxy. The reply comes to handleNotification
 * under this mediator's TAG, where code "0" opens UnLoginActivity and closes the current screen.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 修改密码的Mediator
 * 
 */
public class ChangPasswordMediator extends Mediator implements IMediator, View.OnClickListener {
	public static final String TAG = "ChangPasswordMediator";
	/** EditText */
	private EditText etOldPass;
	private EditText etNewPass;
	private EditText etReNewPass;
	/** 确认修改Button */
	private Button btChangePassword;
	private Mineproxy mineproxy;
	private Context context;

	public ChangPasswordMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);

	}

	@Override
	public void onCreateView(Context context, View mview) {
		super.onCreateView(context, mview);
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		initView(mview);
	}

	private void initView(View mview) {
		etOldPass = (EditText) mview.findViewById(R.id.etOldPass);
		etNewPass = (EditText) mview.findViewById(R.id.etNewPass);
		etReNewPass = (EditText) mview.findViewById(R.id.etReNewPass);
		btChangePassword = (Button) mview.findViewById(R.id.btChangePassword);
		btChangePassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btChangePassword:
			String old_pass = etOldPass.getText().toString();
			String new_pass = etNewPass.getText().toString();
			String new_pass_again = etReNewPass.getText().toString();
			// The checks run in this order: old password present, new password present, length 6
			// to 20 inclusive, LCUtils.isLetterDigit, then confirmation match. For example,
			// "abc123" passes the length checks and "abc12" fails them.
			if (TextUtils.isEmpty(old_pass)) {
				ToastUtils.DiyToast(context, "请输初始密码");
				return;
			}
			if (TextUtils.isEmpty(new_pass)) {
				ToastUtils.DiyToast(context, "请输入密码");
				return;
			}
			if (new_pass.length() < 6) {
				ToastUtils.DiyToast(context, "密码长度必须大于6位数");
				return;
			}
			if (new_pass.length() > 20) {
				ToastUtils.DiyToast(context, "密码长度必不能大于20位数");
				return;
			}
			if (!LCUtils.isLetterDigit(new_pass)) {
				ToastUtils.DiyToast(context, "密码必须包含数字和字母");
				return;
			}
			// The confirmation field is not checked for emptiness on its own; an empty one fails
			// this equality and shows the mismatch toast.
			if (new_pass.equals(new_pass_again)) {
				// The confirmation text is sent, which at this point equals new_pass.
				modifyPass(etReNewPass.getText().toString());
			} else {
				ToastUtils.DiyToast(context, "密码不一致");
				return;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 新的修改密码
	 */
	private void modifyPass(String psdone) {
		String url = UrlConfig.getRequestUrl("/Home/user/resetpass");
		// The new and old passwords both pass through LCUtils.md5 before going into the query
		// string next to the login token. The old one is read from its field again here.
		url += "?" + "userpass1=" + LCUtils.md5(psdone) + "&" + "oldpwd="
				+ LCUtils.md5(etOldPass.getText().toString()) + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		mineproxy.getResetPass(context, ChangPasswordMediator.TAG, url,
				RequsterTag.RESET_PASS, true);

	}

	@Override
	public String[] listNotificationInterests() {

		return new String[] { ChangPasswordMediator.TAG };
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		String type = notification.getType().toString();
		// A non-numeric type makes parseInt throw. Only type 10007 is handled, and other types are
		// ignored.
		int number = Integer.parseInt(type);
		switch (number) {
		/** 修改密码的返回结果 */
		case 10007:
			GlobalBean bean = JSON.parseObject(result, GlobalBean.class);
			// A failed request arrives as an empty body, which parses to no bean.
			if (bean == null) {
				ToastUtils.DiyToast(context, "连接失败");
			} else if (bean.getCode().equals("0")) {
				ToastUtils.DiyToast(context, "修改密码成功");
				Intent intent = new Intent(context, UnLoginActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				// Any other code shows the server's message text.
				ToastUtils.DiyToast(context, bean.getMsg());
			}
			break;
		}

	}

}
