/*
 * Runs a forgot-password screen. When the view is created, it looks up the shared Mineproxy, wires
 * the captcha image and the reset button, and requests a first captcha image. Tapping the image
 * fetches a new captcha. Tapping reset validates the phone and captcha fields, then asks the proxy
 * for an SMS code; the request carries the vtokenid received with the latest captcha. Replies
 * arrive in handleNotification: a captcha reply updates the image and vtokenid, and a successful
 * SMS-code reply stores the phone and moves on to SetPasswordActivity.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.SetPasswordActivity;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.VerificationCode;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ForgotPasswordMediator extends Mediator implements IMediator,View.OnClickListener{
	public static String TAG = ForgotPasswordMediator.class.getSimpleName();
	private Mineproxy mineproxy;
	private EditText etPhone,etImgeCode;
	private ImageView Iv_code;
	private Context context;
	/**
	 * Token that arrives with each captcha image and is sent back with the typed captcha. It stays
	 * null until the first captcha reply, and every refresh replaces it, so the user must type the
	 * code from the image currently shown.
	 */
	private String vtokenid;
	private Button resetPassword;
	private QiYiRongAplication app;
	private GlobalBean bean_result = null;
	public ForgotPasswordMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		
		initView(v);
	}
	
	private void initView(View v) {
		// The proxy has to be looked up before getPhoto at the end of this method, because
		// getPhoto calls it straight away.
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface.retrieveProxy(Mineproxy.TAG);
		etPhone = (EditText) v.findViewById(R.id.etPhone);
		etImgeCode = (EditText) v.findViewById(R.id.etImgeCode);
		Iv_code = (ImageView) v.findViewById(R.id.Iv_code);
		Iv_code.setOnClickListener(this);
		resetPassword = (Button) v.findViewById(R.id.resetPassword);
		resetPassword.setOnClickListener(this);
		app = QiYiRongAplication.getInstence();
		// Loads a captcha as soon as the screen is built, so a vtokenid normally exists before the
		// user can press reset.
		getPhoto();
		
	}
	
	@Override
    public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.Iv_code:
                getPhoto();
                break;
            case R.id.resetPassword:
                // The checks run in order and the first failure shows a toast. If only the phone
                // is empty, this test is false and the length check below fires, e.g. "" has
                // length 0, not 11. The length is counted on the raw text and the characters are
                // not checked to be digits.
                if (TextUtils.isEmpty(etPhone.getText()) && TextUtils.isEmpty(etImgeCode.getText())) {
                	ToastUtils.DiyToast(context, "请完成输入");
				}else if (etPhone.getText().toString().length() != 11) {
	                ToastUtils.DiyToast(context, "请输入正确手机号码");
				}else if (TextUtils.isEmpty(etImgeCode.getText())) {
					ToastUtils.DiyToast(context, "请完成输入");
                }else{
                	getPhoneCode();
                }
                break;
            default:
                break;
        }
    }

	private void getPhoneCode() {
		// The query string is built by plain concatenation: vtokenid, trimmed captcha, trimmed
		// phone, and a fixed isreg of 0.
		String url = UrlConfig.getRequestUrl("/common/mobile/getcode");
		url += "?vtokenid="+vtokenid;
		url += "&vcode=" + etImgeCode.getText().toString().trim();
		url +="&mobile="+ etPhone.getText().toString().trim();
		url +="&isreg="+ 0;
		// TAG and the request tag are handed to the proxy; this mediator's only notification
		// interest is TAG (see listNotificationInterests).
		mineproxy.getPhoneCode(context,TAG,url, RequsterTag.PHONE_CODE,false);
	    
    }

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}
	private void getPhoto() {
		String url = UrlConfig.getRequestUrl("/common/captcha/image");
		mineproxy.getImageVerfiy(context, TAG, url, RequsterTag.IMAGE_TAG, false);
    }
	
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// Every reply is read as text and dispatched on its type, which must be a numeric string
		// or Integer.parseInt throws NumberFormatException; types with no matching case are
		// ignored.
		String result = notification.getBody().toString();
		if (result != null) {
			String type = notification.getType().toString();
			int type_number = Integer.parseInt(type);
			Intent intent = new Intent();
			switch (type_number) {
			case 10003:
				// The captcha reply is parsed into a VerificationCode. The image is drawn first,
				// then vtokenid is replaced with the token from the same reply.
				VerificationCode code_result = JSON.parseObject(result,VerificationCode.class);
				VerifImage(code_result);
				vtokenid = code_result.getVtokenid();
				break;
			case 10004:
				bean_result = JSON.parseObject(result, GlobalBean.class);
				// Any code other than "0" shows the server's message and keeps the user on this
				// screen.
				if (!bean_result.getCode().equals("0")) {
					ToastUtils.DiyToast(context, bean_result.getMsg());
				} else{
					ToastUtils.DiyToast(context,"获取验证码成功");
					// Stores the trimmed phone under the key "rephone" before switching screens,
					// then opens SetPasswordActivity with tag "FP".
					SPUtils.setHand_password(context, "rephone", etPhone.getText().toString().trim());
					intent.putExtra("tag", "FP");
					intent.setClass(context,SetPasswordActivity.class);
					// Closing this screen casts the context to Activity, so the mediator must be
					// created with an Activity context or this cast throws ClassCastException.
					context.startActivity(intent);
					((Activity)context).finish();
				}
				break;
			}
		}
	}
	
	/**
	 * Takes imgData from the first comma onward, the comma included, and decodes it with
	 * LCUtils.base64ToBitmap. If imgData is null or has no comma (indexOf gives -1, so substring
	 * throws), the exception is printed and the old image stays.
	 */
	private void VerifImage(VerificationCode code_result) {
		try {
			code_result.getCode();
			String imgData = code_result.getImgData();
			Bitmap imgBit = LCUtils.base64ToBitmap(imgData.substring(imgData.indexOf(","), imgData.length()));
			Iv_code.setImageBitmap(imgBit);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
