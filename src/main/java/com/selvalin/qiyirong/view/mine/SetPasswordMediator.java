/*
 * Handles the password screen in two modes chosen by the tag given to onCreateView: setting a
 * password for a new registration, or resetting one with an SMS code when the tag is "FP". onClick
 * validates the two entries and sends either a reset or a register request through Mineproxy,
 * tagged with this mediator's TAG. The reply arrives in handleNotification, whose numeric type
 * picks the reset or register branch; success moves on to login or gesture-password setup. A
 * 60-second TimeCount runs alongside and is cancelled before every finish().
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.ForgotPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.RegisterBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.TimeCount;
import com.selvalin.qiyirong.utils.ToastUtils;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 设置密码界面业务处理类
 */
public class SetPasswordMediator extends Mediator implements IMediator,
		View.OnClickListener {

	public static String TAG = "SetPasswordMediator";
	private Mineproxy mineproxy;
	private EditText setPassword;
	private EditText repeatPassword;
	private Button btNext;
	private Context context;

	private String rephone;
	private LinearLayout llSMSCode;
	private EditText etSMSCheck;
	private Button btTimerCode;
	private TextView tvSetPass_phone;
	private AlertDialog alert;
	private TimeCount timer;
	private String fg;

	// 构造方法
	public SetPasswordMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);

	}

	@Override
	public void onCreateView(Context context, View v, String tag) {
		super.onCreateView(context, v);
		this.context = context;
		// The tag must be non-null because initView calls fg.equals on it; the mode is decided
		// once there, so a later setFg does not change the layout.
		fg =tag;//设置密码和重置密码的区分标志
		// The phone number shown on screen and sent with both requests comes from preferences
		// under the key "rephone".
		rephone = SPUtils.getHand_password(context, "rephone");
		initView(v);
	}

	/**
	 * 初始化密码界面控件
	 * 
	 * @param v
	 */
	private void initView(View v) {
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		setPassword = (EditText) v.findViewById(R.id.setPassword);
		repeatPassword = (EditText) v.findViewById(R.id.repeatPassword);
		btNext = (Button) v.findViewById(R.id.btNext);
		btNext.setOnClickListener(this);
		llSMSCode = (LinearLayout) v.findViewById(R.id.llSMSCode);
		etSMSCheck = (EditText) v.findViewById(R.id.etSMSCheck);
		tvSetPass_phone = (TextView) v.findViewById(R.id.tvSetPass_phone);
		llSMSCode.setOnClickListener(this);
		tvSetPass_phone.setText(rephone);
		
		if(fg.equals("FP")){//判断是否是重置密码,重置密码需要验证
			llSMSCode.setVisibility(View.VISIBLE);
			// This label is read back in onClick to choose between reset and register, so both
			// strings must stay identical.
			btNext.setText("重置密码");
		}else {//设置密码不需要验证
			llSMSCode.setVisibility(View.GONE);			
		}
		
		
		btTimerCode = (Button) v.findViewById(R.id.btTimerCode);
		btTimerCode.setOnClickListener(this);
		// A 60-second countdown ticking each second, bound to btTimerCode and started as soon as
		// the view is built, in either mode.
		timer = new TimeCount(60000, 1000, btTimerCode, context);
		timer.start();
	}


	
	public String getFg() {
		return fg;
	}

	public void setFg(String fg) {
		this.fg = fg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btTimerCode:
			// Leaves for ForgotPasswordActivity; the timer is cancelled before finishing, and the
			// cast requires context to be an Activity.
			Intent intent = new Intent();
			intent.setClass(context, ForgotPasswordActivity.class);
			context.startActivity(intent);
			timer.cancel();
			((Activity) context).finish();
			break;

		case R.id.btNext:
			String new_password = setPassword.getText().toString().trim();
			// Checks stop at the first failure: empty, shorter than 6, longer than 20, rejected by
			// LCUtils.isLetterDigit, empty repeat, then mismatch; "abc12" fails on length before
			// the letter-digit check is reached.
			if (TextUtils.isEmpty(setPassword.getText().toString().trim())) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (new_password.length() < 6) {
				Toast.makeText(context, "密码长度不能小于6位数", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (new_password.length() > 20) {
				Toast.makeText(context, "密码长度不能大于20位数", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (!LCUtils.isLetterDigit(new_password)) {
				Toast.makeText(context, "密码必须包含数字和字母", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (TextUtils.isEmpty(repeatPassword.getText().toString().trim())) {
				Toast.makeText(context, "请再次输入密码", Toast.LENGTH_LONG).show();
				return;
			}

			if (!repeatPassword.getText().toString().trim()
					.equals(setPassword.getText().toString().trim())) {
				Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG).show();
				return;
			}
			// The label set in initView stands in for fg here.
			if (btNext.getText().equals("重置密码")) {// 重置密码标识
				resetPass(etSMSCheck.getText().toString(),repeatPassword.getText().toString().trim(),rephone);
			} else {// 设置密码
				getRegister();
			}

			break;
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param verify
	 * @param repeatPassword2
	 * @param mobile2
	 */
	private void resetPass(String verify, String repeatPassword2,
			String mobile2) {

		String url = UrlConfig.getRequestUrl("/Home/user/resetpass");

		// The password goes out as LCUtils.md5 of the trimmed repeat entry, while the SMS code is
		// sent as typed, untrimmed.
		url = url + "?userpass1=" + LCUtils.md5(repeatPassword2) + "&mobile=" + mobile2
				+ "&verify=" + verify;

		// Passes TAG, the same name listNotificationInterests returns, so the reply can be routed
		// back here as a notification.
		mineproxy.getResetPass(context, TAG, url, RequsterTag.RESET_PASS, true);
	}

	/**
	 * 用户注册请求
	 */
	private void getRegister() {
		String url = UrlConfig.getRequestUrl("/Home/user/register");
		url = url + "?userpass1="
				+ LCUtils.md5(repeatPassword.getText().toString().trim())
				+ "&mobile=" + rephone;
		mineproxy.getUserRegister(context, TAG, url,
				RequsterTag.USER_REGISTER_, true);
	}

	/*
	 * 转发时的逻辑处理
	 */
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		Object body = notification.getBody();
		String result = body == null ? null : body.toString();
		// A failed request arrives as an empty body, which parses to no bean.
		if (!TextUtils.isEmpty(result)) {
			String type = notification.getType().toString();
			// The type must be a decimal string; anything else makes Integer.parseInt throw before
			// any case is tried.
			int type_number = Integer.parseInt(type);
			switch (type_number) {
			// 重置密码回调
			case 10007:
				GlobalBean bean_result = JSON.parseObject(result,
						GlobalBean.class);
				// A code of "0" counts as success in both branches.
				if (bean_result.getCode().equals("0")) {// success
				
					ToastUtils.DiyToast(context, "重置密码成功");
					timer.cancel();

					Intent intent = new Intent();
					intent.setClass(context, UnLoginActivity.class);
					// CLEAR_TOP drops activities above an existing UnLoginActivity in the task, so
					// the reset flow does not stay on the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					ToastUtils.DiyToast(context, bean_result.getMsg());
					timer.cancel();
					// onFinish is called right after cancel so the countdown's end handling runs
					// at once instead of after the remaining seconds.
					timer.onFinish();
				}
				break;
			// 注册回调
			case 10006:
				RegisterBean register = JSON.parseObject(result,
						RegisterBean.class);
				if (register.getCode().equals("0")) {// success
					ToastUtils.DiyToast(context, "恭喜您注册成功");
					LoginConfig.getInstance(
							QiYiRongAplication.getInstence())
							.setNoticeLockPattern(true);
					// 获取tokenid，全局变量设置
					LoginConfig.getInstance(context).setToken(
							register.getTokenid());
					// 更新主页登录控件
					sendNotification(FragmentMineMediator.TAG, null,
							"REGISTERSUCCESS");
					// 设置手势密码
					Intent intent = new Intent();
					// Mode 3 and request code 15 go to the gesture-password screen, and RESULT_OK
					// is set on this activity before it finishes.
					intent.setClass(context, CreateGesturePasswordActivity.class);
					intent.putExtra("mode", 3);
					((Activity) context).startActivityForResult(intent, 15);
					((Activity) context).setResult(Activity.RESULT_OK);
					timer.cancel();
					((Activity) context).finish();
				} else {
					ToastUtils.DiyToast(context, register.getMsg());
				}
				break;
			}
		}
	}

	@Override
	public String[] listNotificationInterests() {
		// Only notifications named TAG reach handleNotification.
		return new String[] { TAG };
	}

}
