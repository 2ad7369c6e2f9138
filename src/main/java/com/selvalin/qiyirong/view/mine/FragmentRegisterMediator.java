/*
 * Drives a phone-number screen that either registers a new user or logs one in with an SMS code,
 * chosen by type. onCreateView must run first: it stores the context, fetches the Mineproxy from
 * the application facade and wires the views, then asks for an image captcha. Clicks build query
 * URLs and pass them to the proxy along with TAG, and notifications under TAG reach
 * handleNotification, where the numeric notification type picks the branch: captcha image, SMS
 * send, code check, code login or gesture-password reset. The captcha token from the image reply
 * is kept in vtokenid and sent with the SMS request, and the 60-second countdown starts only after
 * that request succeeds.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.RegisterActivity;
import com.selvalin.qiyirong.control.activity.mine.SetPasswordActivity;
import com.selvalin.qiyirong.model.entity.DynamicBean;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.VerificationCode;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.recevier.HomeWatcherReceiver;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.utils.TimeCount;
import com.selvalin.qiyirong.utils.ToastUtils;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * A PureMVC mediator that also serves as the click listener for every clickable view wired in
 * initView.
 */
public class FragmentRegisterMediator extends Mediator implements IMediator, View.OnClickListener {
	public static String TAG = "FragmentRegisterMediator";
	/**
	 * Request code passed to startActivityForResult for SetPasswordActivity and matched again in
	 * onActivityResult.
	 */
	private static final int SETPWD = 8738;
	private Context context;
	private EditText etRegisterPhone, etImage_code, message_code;
	private ImageView image_code_image;
	private CheckBox image_is_read;
	private TextView tvNotSMS;
	private TextView agreement, tvForgetpd;

	private LinearLayout llagreement;
	private TextView tvRight;
	private Button next_button, message_code_button;
	private GlobalBean bean_result;
	/**
	 * Set by VerifImage from each captcha reply and sent with the SMS code request, so it holds
	 * whichever captcha was loaded last.
	 */
	private String vtokenid;
	private Mineproxy mineproxy;
	/**
	 * Compared with "forgotGesturePwd" in the 10045 branch, so setAction has to be called before a
	 * code-login reply arrives.
	 */
	private String action;// forgotGesturePwd
	LockPatternUtils lockPatternUtils;
	private String type; // 1注册 2登录
	public void setAction(String action) {
		this.action = action;
	}

	public FragmentRegisterMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	/**
	 * Must be called before onCreateView, because initView reads type once to pick the layout
	 * variant.
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The body is turned into a JSON string, and the type string is parsed as an int that
		// selects the reply branch.
		String result = notification.getBody().toString();
		if (result != null) {
			String type = notification.getType().toString();
			int type_number = Integer.parseInt(type);
			switch (type_number) {
			case 10003:
				// Captcha reply: parses it and hands it to VerifImage to show the image and keep
				// its token.
				VerificationCode code_result = JSON.parseObject(result, VerificationCode.class);

				VerifImage(code_result);
				break;
			case 10004:
				// SMS send reply: code "0" means the SMS was sent and starts the countdown bound
				// to message_code_button; any other code shows the server message.
				bean_result = JSON.parseObject(result, GlobalBean.class);
				if (!bean_result.getCode().equals("0")) {
					Toast.makeText(context, bean_result.getMsg(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
					timer.start();
				}
				break;
			case 10005:
				// Registration check reply: on failure it reloads the captcha and clears the typed
				// captcha. On success it stores the phone under "rephone" and opens
				// SetPasswordActivity for a result.
				bean_result = JSON.parseObject(result, GlobalBean.class);
				if (!bean_result.getCode().equals("0")) {
					Toast.makeText(context, bean_result.getMsg(), Toast.LENGTH_LONG).show();
					getPhoto();
					etImage_code.setText("");
				} else {
					Toast.makeText(context, "验证成功", Toast.LENGTH_LONG).show();
					SPUtils.setHand_password(context, "rephone", etRegisterPhone.getText().toString());
					if (!TextUtils.isEmpty(etRegisterPhone.getText().toString())) {
						Intent intent = new Intent();
						intent.setClass(context, SetPasswordActivity.class);
						intent.putExtra("tag", etRegisterPhone.getText().toString().trim());
						((Activity) context).startActivityForResult(intent, SETPWD);
					} else {
						ToastUtils.DiyToast(context, "没有电话号码");
					}
				}
				break;
			case 10045:
				try {
					// Code-login reply: on code "0" it opens registration when no tokenid came
					// back, otherwise stores the token and exits the application. A failing parse
					// is caught and only printed.
					DynamicBean bean = JSON.parseObject(result, DynamicBean.class);
					if (bean.getCode().equals("0")) {
						if (TextUtils.isEmpty(bean.getTokenid())) {// 该手机未注册过
							if (!TextUtils.isEmpty(etRegisterPhone.getText().toString().trim())) {
								Intent intent = new Intent();
								intent.setClass(context, RegisterActivity.class);
								intent.putExtra("rttype", "1");
								intent.putExtra("action", "nomal");
								context.startActivity(intent);
							} else {
								ToastUtils.DiyToast(context, "没有电话号码");
							}
						} else {// 该手机已注册过
							LoginConfig.getInstance(context).setToken(bean.getTokenid());

							// For the forgotten-gesture flow, the gesture-password reset request
							// goes out with the new token before the application exit call.
							if (action.equals("forgotGesturePwd")) {
								hand_password2();
							}

							QiYiRongAplication.getInstence().exit();

						}

					} else {
						ToastUtils.DiyToast(context, bean.getMsg());
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			case 10008:
				// Gesture-password reset reply: on code "0" it clears the lock pattern, its saved
				// code, the home-watcher config file and the related LoginConfig flags. The host
				// activity finishes whether it succeeded or not.
				GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
				if (gbean.getCode().equals("0")) {
					lockPatternUtils.clearLock();
					LoginConfig.getInstance(context).saveLockPatternCode("");
					HomeWatcherReceiver.deleteConfigFile(context);
					LoginConfig.getInstance(context).saveClickedHome(false);
					LoginConfig.getInstance(context).saveKeySingle("");
					LoginConfig.getInstance(context).savePatterFlag(false);

					Toast.makeText(context, "手势密码已关闭", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "关闭手势密码失败", Toast.LENGTH_SHORT).show();
				}
				((Activity) context).finish();
				break;
			default:
				break;
			}
		}
	}

	private void hand_password2() {

		// Sends a fixed hand_password of "000" together with the token stored just before in the
		// 10045 branch.
		String url = UrlConfig.getRequestUrl("/Home/user/sethandpassword");
		url = url + "?hand_password=" + "000" + "&tokenid=" + LoginConfig.getInstance(context).getToken();

		mineproxy.getSetHandPass(context, TAG, url, RequsterTag.SETHAND_PASS, false);
	}

	private void VerifImage(VerificationCode code_result) {
		try {
			code_result.getCode();
			String imgData = code_result.getImgData();
			vtokenid = code_result.getVtokenid();
			// The substring starts at the comma and keeps it, so "data:image/png;base64,ABC"
			// yields ",ABC". With no comma, indexOf returns -1 and substring throws, which the
			// catch absorbs and the image stays unchanged.
			String subData = imgData.substring(imgData.indexOf(","), imgData.length());
			Bitmap imgBit = LCUtils.base64ToBitmap(subData);
			image_code_image.setImageBitmap(imgBit);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] listNotificationInterests() {
		// Only notifications named TAG reach this mediator, the same name each proxy call here
		// passes.
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		// The proxy is looked up from the application facade, not created, so it must already be
		// registered under Mineproxy.TAG.
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface.retrieveProxy(Mineproxy.TAG);
		lockPatternUtils = new LockPatternUtils(context);

		initView(v);
	}

	private void initView(View v) {

		etRegisterPhone = (EditText) v.findViewById(R.id.etRegisterPhone);
		etImage_code = (EditText) v.findViewById(R.id.etImage_code);
		message_code = (EditText) v.findViewById(R.id.message_code);

		image_code_image = (ImageView) v.findViewById(R.id.image_code_image);
		image_is_read = (CheckBox) v.findViewById(R.id.is_read);
		agreement = (TextView) v.findViewById(R.id.agreement);
		next_button = (Button) v.findViewById(R.id.next_button);
		message_code_button = (Button) v.findViewById(R.id.message_code_button);
		llagreement = (LinearLayout) v.findViewById(R.id.llagreement);
		tvRight = (TextView) v.findViewById(R.id.layout_title_view_right_text);
		// Type "1" shows the agreement row and hides the title link. Any other value, null
		// included, shows a register link, hides the agreement and relabels the button for login.
		if(type!=null && type.equals("1")){
			llagreement.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.INVISIBLE);
		}else{
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText("注册");
			llagreement.setVisibility(View.GONE);
			next_button.setText("立即登录");
		}
		tvRight.setOnClickListener(this);
		agreement.setOnClickListener(this);
		next_button.setOnClickListener(this);
		message_code_button.setOnClickListener(this);
		image_is_read.setOnClickListener(this);
		image_code_image.setOnClickListener(this);
		getPhoto();
		etRegisterPhone.addTextChangedListener(textWatcher);
		message_code_button.setClickable(true);
		// 60000 ms in total with 1000 ms ticks. The timer is built here, so it is null until
		// onCreateView has run.
		timer = new TimeCount(60000, 1000, message_code_button, context);

	}

	@Override
	public void onClick(View v) {
		// Flips the selected state of whichever view was clicked before dispatching on its id.
		v.setSelected(!v.isSelected());

		switch (v.getId()) {
		case R.id.image_code_image:
			getPhoto();
			break;
		case R.id.message_code_button:
			// The phone and captcha fields must both be filled. isreg is 1 for type "1" and 2 for
			// every other type, null included.
			if (TextUtils.isEmpty(etRegisterPhone.getText()) || TextUtils.isEmpty(etImage_code.getText())) {
				Toast.makeText(context, "请完成输入", Toast.LENGTH_SHORT).show();
				break;
			} else if(type!=null && type.equals("1")){
				getPhoneCode(1);
				break;
			}else{
				getPhoneCode(2);
				break;
			}
		case R.id.agreement:
			// Opens the agreement page in the web view, with the title sent as a query parameter.
			String url_agm = UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?title=注册协议";
			LCUtils.toWeb(context, context.getResources().getString(R.string.registerrules), url_agm);
			break;
		case R.id.next_button:
			// Type "2" sends the code login straight away without local checks. Other types check
			// in order: phone present, phone format, SMS code present, agreement ticked, and the
			// first failure shows its toast and stops.
			if(type!=null && type.equals("2")){
				getCodelogin();
				break;
			} else{
				String mobile = etRegisterPhone.getText().toString();
				String mcode = message_code.getText().toString();

				if (TextUtils.isEmpty(mobile)) {
					ToastUtils.DiyToast(context, "请输入手机号");

				} else if (!LCUtils.isMobileNO(mobile)) {
					ToastUtils.DiyToast(context, "请输入正确的手机号");
				} else if (TextUtils.isEmpty(mcode)) {
					ToastUtils.DiyToast(context, "请输入短信验证码");

				} else if (!image_is_read.isChecked()) {
					ToastUtils.DiyToast(context, "请同意了解服务协议");

				} else {
					String url = UrlConfig.getRequestUrl("/Home/user/check");
					url += "?verify=" + message_code.getText().toString().trim() + "&mobile="
							+ etRegisterPhone.getText().toString().trim();
					
					mineproxy.getCheckPhone(context, TAG, url, RequsterTag.CHECK_PHONE, true);
				}

			}

			break;
		case R.id.layout_title_view_right_text:
			// Opens RegisterActivity in register mode with the same extras the 10045 branch uses
			// for an unregistered phone.
			Intent intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			intent.putExtra("rttype", "1");
			intent.putExtra("action", "nomal");
			context.startActivity(intent);

			break;

		default:
			break;
		}

	}
	
	/**
	 * Reuses getCheckPhone but tags the request CODE_LOGIN_, so the reply is told apart from a
	 * registration check.
	 */
	private void getCodelogin() {
		String url = UrlConfig.getRequestUrl("/Home/user/codelogin");
		url += "?verify=" + message_code.getText().toString().trim() + "&mobile="
				+ etRegisterPhone.getText().toString().trim();
		
		mineproxy.getCheckPhone(context, TAG, url, RequsterTag.CODE_LOGIN_, true);
		
	}

	private TimeCount timer;

	/**
	 * isreg tells the server whether the code is for registration (1) or login (2).
	 */
	private void getPhoneCode(int isreg) {
		String url = UrlConfig.getRequestUrl("/common/mobile/getcode");

		url = url + "?vtokenid=" + vtokenid + "&vcode=" + etImage_code.getText().toString().trim() + "&mobile="
				+ etRegisterPhone.getText().toString().trim()+"&isreg="+isreg;
		
		mineproxy.getPhoneCode(context, TAG, url, RequsterTag.PHONE_CODE, false);
	}

	private void getPhoto() {
		String url = UrlConfig.getRequestUrl("/common/captcha/image");
		mineproxy.getImageVerfiy(context, TAG, url, RequsterTag.IMAGE_TAG, false);

	}

	/**
	 * Cancels any running countdown and drops the reference, so it must not be followed by a new
	 * SMS success reply on this screen.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * Once the phone field holds 11 or more characters, every later change rechecks the format and
	 * shows a toast each time it fails.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() >= 11) {
				if (!LCUtils.isMobileNO(etRegisterPhone.getText().toString().trim())) {
					Toast.makeText(context, "手机号码有误，请重新输入", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * The host activity has to forward its results here. Only a RESULT_OK for SETPWD passes
	 * RESULT_OK upward and closes the host.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SETPWD:
				((Activity) context).setResult(Activity.RESULT_OK);
				((Activity) context).finish();
				break;
			}
		}

	}
}
