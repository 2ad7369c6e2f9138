/*
 * Drives the password login screen as a PureMVC mediator. It binds the phone, password and link
 * views, sends login and follow-up requests through Mineproxy tagged with TAG, and receives their
 * responses in handleNotification because listNotificationInterests subscribes to that same name.
 * A successful login stores the token, then either requests user info or, when action is
 * "forgotGesturePwd", sends a gesture-password update. The user-info response rebuilds or clears
 * the locally stored gesture pattern from the server's hand_password digits, hands the token back
 * to the caller and finishes the host. The context must be an Activity, and setAction should run
 * before onCreateView.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.ForgotPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.RegisterActivity;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.control.wedgets.MyTitleLayout;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.RegisterBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class FragmentUnLoginMediator extends Mediator implements
		IMediator, View.OnClickListener {

	/** Cannonical name of the Mediator. */
	public static String TAG = "FragmentUnLoginMediator";
	/**
	 * Request code for the register screen; onActivityResult acts only on results that carry this
	 * code.
	 */
	private static final  int REGISTER_REQCODE =4369;
	private Context context;
	private TextView tvRight;// 注册
	private MyTitleLayout myTitleLayout;
	private EditText phone;// 电话号码
	private EditText password;// 密码
	private EditText image_code;
	private EditText code;
	private TextView get_ipone_verfiy, forget_password, tvDynamic;
	private Button login;// 登录
	private Mineproxy mineproxy;
	private String action;
	/**
	 * Result code given to setResult once user info arrives, so callers receive the value 1.
	 */
	private int RESULT_OK=1;
	private ImageView IVeyes;
	/**
	 * Whether the password is currently shown in plain text; the eye icon toggles it.
	 */
	private boolean OpenEyes=false;
	private QiYiRongAplication app;
	/**
	 * Holds the last user-info bean parsed in case 10009.
	 */
	UserInfoBean infoBean = null;
	LockPatternUtils lockPatternUtils ;
	public FragmentUnLoginMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	/**
	 * Resolves Mineproxy from the application facade and creates LockPatternUtils before initView,
	 * since both click handling and notifications use them.
	 */
	@Override
	public void onCreateView(Context context, View v) {// fragment
													// 显示时的回掉，可以在此方法里加载布局
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		super.onCreateView(context, v);
		this.context = context;
		lockPatternUtils = new LockPatternUtils(context);
		initView(v);
	}

	/**
	 * Binds the views and click listeners and turns the title bar's right text into the register
	 * link. The link is hidden when action is "forgotGesturePwd", but action is read here only
	 * once, so setAction must come before onCreateView for that to happen. The click and login
	 * branches read action later, when each event occurs.
	 */
	private void initView(View v) {
		app = QiYiRongAplication.getInstence();
		tvRight =(TextView) v.findViewById(R.id.layout_title_view_right_text);
		phone = (EditText) v.findViewById(R.id.phone);// 电话号码
		password = (EditText) v.findViewById(R.id.password);// 密码

		image_code = (EditText) v.findViewById(R.id.image_code);// 图片验证码
		code = (EditText) v.findViewById(R.id.code);// 验证码
		get_ipone_verfiy = (TextView) v.findViewById(R.id.get_ipone_verfiy);// 获取验证
		forget_password = (TextView) v.findViewById(R.id.forget_password);// 忘记密码
		tvDynamic = (TextView) v.findViewById(R.id.tvDynamic);// 动态密码
		login = (Button) v.findViewById(R.id.login);// 登录按钮
		IVeyes=(ImageView)v.findViewById(R.id.IVeyes);
		//初始化一系列事件
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("注册");
		IVeyes.setOnClickListener(this);
		login.setOnClickListener(this);
		tvDynamic.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		if(action!=null&&action.equals("forgotGesturePwd")){
			tvRight.setVisibility(View.GONE);
		}

	}
	/**
	 * Parses the notification type as an int and does nothing when the body text is empty. Each
	 * case parses the body JSON into its bean and acts only when the bean's code is "0".
	 */
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		if (!TextUtils.isEmpty(result)) {
			String type = notification.getType().toString();

			int type_number = Integer.parseInt(type);

			switch (type_number) {
			case 10009:// 用户信息

				infoBean = JSON.parseObject(result, UserInfoBean.class);
				// A hand_password that is empty, the text "null" or "000" counts as no gesture
				// password; "000" is also the value hand_password2 sends.
				if (infoBean.getCode().equals("0")) {
					// 把用户信息保存到本地
					SPUtils.saveObject(context, "information", infoBean);

					/*** 判断是否设置了手势密码 **/
					if ((!TextUtils.isEmpty(infoBean.getHand_password()))
							&& infoBean.getHand_password() != null
							&& !infoBean.getHand_password().equals("null")
							&& !infoBean.getHand_password().equals("000")) {
						// Any locally stored pattern is cleared first so the server's pattern
						// replaces it; a failure here is only logged and the rebuild continues.
						try {
							// 判断是否设置了手势密码
							String lockpattemString = lockPatternUtils
									.getLockPaternString();

							if (lockpattemString != null) {
								// 清除设置的手势
								lockPatternUtils.clearLock();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// 获取创建的手势字符串
						String Hand_password = infoBean.getHand_password();
						List<LockPatternView.Cell> mInvalidHitPattern = new ArrayList<LockPatternView.Cell>();
						// Each digit d from 1 to 9 becomes the cell at row (d-1)/3, column (d-1)%3
						// of a 3x3 grid, so "1593" yields (0,0),(1,1),(2,2),(0,2). A '0' digit
						// adds no cell, and a non-digit character makes parseInt throw.
						for (int i = 0; i < Hand_password.length(); i++) {
							String pass = Hand_password.substring(i, i + 1);
							switch (Integer.parseInt(pass)) {
							case 1:
								LockPatternView.Cell cell = LockPatternView.Cell
										.of(0, 0);
								mInvalidHitPattern.add(cell);
								break;
							case 2:
								LockPatternView.Cell cell1 = LockPatternView.Cell
										.of(0, 1);
								mInvalidHitPattern.add(cell1);
								break;
							case 3:
								LockPatternView.Cell cell2 = LockPatternView.Cell
										.of(0, 2);
								mInvalidHitPattern.add(cell2);
								break;
							case 4:
								LockPatternView.Cell cell3 = LockPatternView.Cell
										.of(1, 0);
								mInvalidHitPattern.add(cell3);
								break;
							case 5:
								LockPatternView.Cell cell4 = LockPatternView.Cell
										.of(1, 1);
								mInvalidHitPattern.add(cell4);
								break;
							case 6:
								LockPatternView.Cell cell5 = LockPatternView.Cell
										.of(1, 2);
								mInvalidHitPattern.add(cell5);
								break;
							case 7:
								LockPatternView.Cell cell6 = LockPatternView.Cell
										.of(2, 0);
								mInvalidHitPattern.add(cell6);
								break;
							case 8:
								LockPatternView.Cell cell7 = LockPatternView.Cell
										.of(2, 1);
								mInvalidHitPattern.add(cell7);
								break;
							case 9:
								LockPatternView.Cell cell8 = LockPatternView.Cell
										.of(2, 2);
								mInvalidHitPattern.add(cell8);
								break;

							}
						}
						// The cell list is turned into a string with patternToString, then back
						// into a pattern with stringToPattern, before saveLockPattern stores it.
						String patternString = LockPatternUtils
								.patternToString(mInvalidHitPattern);

						lockPatternUtils.saveLockPattern(LockPatternUtils
								.stringToPattern(patternString));
						// 保存登录用户的ＩＤ
						LoginConfig.getInstance(context).setUserKey(
								infoBean.getUser_id());
						// 设置本地已经设置手势密码的标识
						LoginConfig.getInstance(context).savePatterFlag(true);

						LoginConfig.getInstance(context).saveKeySingle(
								"singcode");
						LoginConfig.getInstance(context).saveLockPatternCode(
								"true");

						// Deletes the HomeWatcherReceiver config file and resets the clicked-Home
						// flag alongside saving the new pattern.
						HomeWatcherReceiver.deleteConfigFile(context);
						// 重置按下 Home 键的标识
						LoginConfig.getInstance(context).saveClickedHome(false);

					} else {
						// 如果没有设置手势密码，更新手势密码标识false
						LoginConfig.getInstance(context).savePatterFlag(false);
						// With no server gesture password, every local gesture key is emptied and
						// the flags are set false, the reverse of what the branch above stores.
						LoginConfig.getInstance(context).setUserKey("");
						LoginConfig.getInstance(context).saveKeySingle("");
						LoginConfig.getInstance(context).saveLockPatternCode(
								"");
						// 清除锁屏画面的时候点击返回键的标识
						LoginConfig.getInstance(context).saveNoticeFlag(false);
						HomeWatcherReceiver.deleteConfigFile(context);
					}
					LoginConfig.getInstance(context);
					// One intent carries the stored token under "Login_in". It becomes the host's
					// result and is then broadcast with action TAG, limited by setPackage to this
					// app, before the host finishes.
					Intent intent = new Intent();
					intent.putExtra("Login_in", LoginConfig.getInstance(context).getToken());
					((Activity)context).setResult(RESULT_OK, intent);
					intent.setAction(TAG);
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
					((Activity)context).finish();
				}

				break;
			case 10000:// 登录

				RegisterBean login = (RegisterBean) JSON.parseObject(result,
						RegisterBean.class);
				if (login.getCode().equals("0")) {
					// The token is saved before branching because hand_password2 reads it back
					// from LoginConfig instead of taking it as an argument.
					LoginConfig.getInstance(context).setToken(login.getTokenid());
					// In the forgotGesturePwd flow the login only verifies the user and a
					// gesture-password update follows. Otherwise the token is also put on the
					// application object when non-empty, and user info is requested; that response
					// arrives as case 10009.
					if(action!=null&&action.equals("forgotGesturePwd")){
						hand_password2();
						Toast.makeText(context, "验证成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "登录成功", 1).show();
						String tokenid = login.getTokenid();
						if (!TextUtils.isEmpty(tokenid)) {
							app.setTokenid(tokenid);
							LoginConfig.getInstance(context)
									.setToken(tokenid);
						}
						userinfo(tokenid);						
					}

					// Both branches set result code 800 with a "finish" extra. In the normal
					// branch the later user-info response calls setResult again, which replaces
					// this result before the host finishes.
					Intent intent = new Intent(context,UnlockGesturePasswordActivity.class);
					intent.putExtra("finish", "finish");
					((Activity)context).setResult(800, intent);
				} else {
					Toast.makeText(context, login.getMsg(), 1).show();
				}
				break;
				/*** 关闭手势密码接口的返回 **/
			case 10008:

				// On success this clears every local gesture-password marker; the host finishes
				// whether or not the server succeeded.
				GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
				if (gbean.getCode().equals("0")) {
					lockPatternUtils.clearLock();
					LoginConfig.getInstance(context).saveLockPatternCode("");
					HomeWatcherReceiver.deleteConfigFile(context);
					LoginConfig.getInstance(context).saveClickedHome(false);
					// 清除锁屏画面的时候点击返回键的标识
					LoginConfig.getInstance(context).saveNoticeFlag(false);
					// 清除是否设置手势密码标识
					LoginConfig.getInstance(context).savePatterFlag(false);
					LoginConfig.getInstance(context).setUserKey("");
					Toast.makeText(context, "手势密码已关闭", Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(context, "关闭手势密码失败", Toast.LENGTH_SHORT)
							.show();

				}
				((Activity) context).finish();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Sends hand_password=000 together with the current token to the set-hand-password endpoint,
	 * so the token must already be in LoginConfig.
	 */
	private void hand_password2() {
		String requUrl = UrlConfig.getRequestUrl("/Home/user/sethandpassword");
		String params = requUrl + "?" + "hand_password=" + "000"+"&tokenid="
							+ LoginConfig.getInstance(context).getToken();
		mineproxy.getSetHandPass(context, TAG, params,RequsterTag.SETHAND_PASS, false);
	
}

	/**
	 * Requests user info for the given token; the reply reaches this mediator as case 10009.
	 */
	public void userinfo(String mTokenId) {
		String requUrl = UrlConfig.getRequestUrl("/Home/user/userinfo");
		String params = requUrl + "?" + "tokenid=" + mTokenId;
		mineproxy.getUserInfo(context, TAG, params, RequsterTag.USER_INFO_,
				false);
	}

	/**
	 * Subscribes to TAG, the same name passed as the tag on each Mineproxy request here, which is
	 * how the responses reach handleNotification.
	 */
	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };// 注册此接口时使用
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.IVeyes:
			// Flips the flag; the two input types below go with the open-eye and closed-eye icons.
			OpenEyes=!OpenEyes?true:false;
			if(OpenEyes){
				IVeyes.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_open_icon));
				password.setInputType(144);
			}else{
				IVeyes.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_close_icon));
				password.setInputType(129);
			}
			// Puts the cursor back at the end of the text after the input type changes.
			password.setSelection(password.getText().length());
			break;
		case R.id.login:
			// The checks run in order: empty phone, then phone format through LCUtils.isMobileNO,
			// then empty password. The first failure shows a toast, and no request is sent.
			String mobile = phone.getText().toString();
			String userpass = password.getText().toString();
			if(TextUtils.isEmpty(mobile)){
				ToastUtils.DiyToast(context, "请输入手机号");
				return;
			}
			if(!LCUtils.isMobileNO(mobile)){
				ToastUtils.DiyToast(context, "请输入正确的手机号");
				return;
			}
			if(TextUtils.isEmpty(userpass)){
				ToastUtils.DiyToast(context, "请输入登录密码");
				return;
			}
			String requUrl = UrlConfig.getRequestUrl("/Home/user/passwdlogin");
			// The query string carries the plain mobile number and only the MD5 hash of the
			// password.
			String params = requUrl + "?" + "userpass="+LCUtils.md5(userpass)+ "&mobile=" + mobile;
			mineproxy.getLogin(context, TAG, params, RequsterTag.LOGIN_TAG, true);
			break;

		case R.id.tvDynamic:
			// The dynamic-password link opens RegisterActivity with rttype "2" and passes on the
			// forgotGesturePwd action, or "nomal" otherwise.
			try {
				intent.setClass(context, RegisterActivity.class);
				intent.putExtra("rttype","2");
				if(action!=null&&action.equals("forgotGesturePwd")){
					intent.putExtra("action","forgotGesturePwd");
				}else{
					intent.putExtra("action","nomal");
				}
			} catch (Exception e1) {
			}

			context.startActivity(intent);
			break;
		case R.id.forget_password:
			intent.setClass(context, ForgotPasswordActivity.class);
			context.startActivity(intent);
			break;
		// The register link uses rttype "1" and waits for a result under REGISTER_REQCODE.
		case R.id.layout_title_view_right_text:
			intent.setClass(context, RegisterActivity.class);
			intent.putExtra("rttype","1");
			intent.putExtra("action","nomal");
			((Activity)context).startActivityForResult(intent, REGISTER_REQCODE);
			break;
		default:
			break;
		}

	}
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * This is not an Activity callback, so it runs only when the host forwards its result. It
	 * closes the login screen when registration returns Activity.RESULT_OK for REGISTER_REQCODE.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		   if (resultCode == Activity.RESULT_OK&&requestCode==REGISTER_REQCODE) {  
			   ((Activity)context).finish();   
		    }
		 
	}

}
