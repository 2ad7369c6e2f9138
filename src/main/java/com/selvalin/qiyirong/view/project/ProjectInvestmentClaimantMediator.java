/*
 * Drives the lead-investor application form for one project, whose id must be set through setPid
 * before submitting. onCreateView injects the error view, looks up the proxy, finds the other
 * widgets, installs listeners and requests a captcha image. Typing in the captcha field schedules
 * a check three seconds later; a 4-character code is sent to the server for verification.
 * handleNotification routes replies by numeric type to the image, verify and application handlers.
 * The imageCodeIsTrue flag is set by verify replies and cleared on each new image; the submit
 * button reads it.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectFollowRulesActivity;
import com.selvalin.qiyirong.model.entity.LeadMessage;
import com.selvalin.qiyirong.model.entity.VerificationCode;
import com.selvalin.qiyirong.model.entity.VertifyCode;
import com.selvalin.qiyirong.model.project.ProjectInvestmentClaimantProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 项目详情中的
 * 申领领投人
 */
public class ProjectInvestmentClaimantMediator extends Mediator implements IMediator,View.OnClickListener {

	/**
	 * Used as the notification interest, the name given to every proxy submit and the action of
	 * the success broadcast.
	 */
	public static String TAG="ProjectInvestmentClaimantMediator";
	
	private Context context;
	public ProjectInvestmentClaimantProxy claimantProxy;
	
	private ImageView image_identifying;									//验证码图片
	
	@ViewInject(R.id.error_content)
	TextView error_content;													//验证码错误时的提示
	
	private TextView button_lead_cast;										//申领按钮
	private TextView introduce_lead_cast;									//详细说明
	private TextView aready_money;											//已输入的原因字数
	
	private TextView total_money;
	
	private EditText edit_collar_vote_why;									//输入申领的原因
	private EditText edit_collar_vote_money;								//输入申领的金额
	private EditText image_identifying_code;								//输入图片验证码
	/**
	 * Sent unchanged as the pid parameter of the application request.
	 */
	private String pid;
	/**验证码返回值*/
	private String vtokenid;
	
	
	//定义一个布尔标识，如果是true，则表示是图片验证码正确
	private boolean imageCodeIsTrue=false;
	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}
	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}
	public ProjectInvestmentClaimantMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	/**
	 * Runs on the thread that built the mediator. It re-reads the field, so only text of exactly 4
	 * chars sends the verify request; longer text sends nothing and clears imageCodeIsTrue.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String image_code=image_identifying_code.getText().toString();
			if (image_code.length()==4) {
				//判断用户输入的验证码的正确性
				String url = UrlConfig.getRequestUrl("/common/captcha/verify")+
						"?vcode="+image_code+
						"&vtokenid="+vtokenid+
						"&tokenid="+LoginConfig.getInstance(context).getToken();
				// The verify reply is handled by jsonToIdentifyCode, which sets or clears
				// imageCodeIsTrue.
				claimantProxy.submit(context, TAG, url, RequsterTag.IDENTIFY_CODE, false);
			}else {
				imageCodeIsTrue=false;
				error_content.setText("请输入正确验证码");
				error_content.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * 延时检查用户输入的验证码
	 * */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The text is read when the check runs, not when it was scheduled. Empty hides the
			// error, 1 to 3 characters show it, and 4 or more go on to the handler. For example,
			// "ab" shows the error and "abcd" leads to a verify request.
			String image_code=image_identifying_code.getText().toString();
			if (TextUtils.isEmpty(image_code)) {
				//验证码为空
				error_content.setVisibility(View.GONE);
				imageCodeIsTrue=false;
			}else {
				if (image_code.length()<4) {
					error_content.setVisibility(View.VISIBLE);
					error_content.setText("请输入正确验证码");
					imageCodeIsTrue=false;
				}else {
					//符合标准
					Message message = new Message();
					message.obj = image_code;
					handler.sendMessage(message);
				}
			}
		}
	};
	
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		
		// An empty body is shown as a connection failure and is not routed.
		if (TextUtils.isEmpty(result)) {
			ToastUtils.DiyToast(context, "链接失败");
		}else {
			// The notification type must be a numeric string; it picks which parser handles the
			// body.
			switch (Integer.parseInt(notification.getType().toString())) {
				case 10018:
					//申领接口的数据
					jsonToString(result);
					break;
				case 10003:													//验证码标识
					jsonToStringImageCode(result);
					break;
					
				case 10033:
					//判断用户输入的识别码是否正确
					jsonToIdentifyCode(result);
					break;
				default:
					break;
			}
		}
	}
	private void jsonToIdentifyCode(String result){
		VertifyCode vertifyCode=JSON.parseObject(result,VertifyCode.class);
		// Replies with a code other than 0 leave the flag and the error text unchanged; verify "1"
		// is the only pass.
		if (vertifyCode.getCode()==0) {
			if (vertifyCode.getVerify().equals("1")) {
				//这里是验证成功了
				imageCodeIsTrue=true;
				error_content.setVisibility(View.GONE);
			}else {
				imageCodeIsTrue=false;
				error_content.setText("请输入正确验证码");
				error_content.setVisibility(View.VISIBLE);
			}
		}
	}
	private void jsonToStringImageCode(String result){
		VerificationCode verificationCode=JSONObject.parseObject(result, VerificationCode.class);
		if (verificationCode.getCode().equals("0")) {
			// vtokenid identifies the image now shown. Refreshing the image replaces it, so a code
			// verified for an earlier image no longer counts.
			vtokenid=verificationCode.getVtokenid();
			// Clearing the flag here means a code must be verified again against the new image
			// before submitting.
			imageCodeIsTrue=false;
			String imageData=verificationCode.getImgData();
			// Keeps imgData from its first comma onward and decodes that with
			// LCUtils.base64ToBitmap. A string with no comma makes indexOf return -1, and
			// substring then throws.
			String image64=imageData.substring(imageData.indexOf(","),imageData.length());
			Bitmap bitmap = LCUtils.base64ToBitmap(image64);
			image_identifying.setImageBitmap(bitmap);
		}
		
	}
	private void jsonToString(String result){
		LeadMessage leadMessage=JSON.parseObject(result,LeadMessage.class);
		// On code 0 the screen broadcasts TAG and closes; otherwise it shows the server's msg.
		if (leadMessage.getCode()==0) {
			ToastUtils.DiyToast(context, "申领成功");
			Intent intent = new Intent();
			intent.setAction(TAG);
			context.sendBroadcast(intent);
			//关闭这个界面，返回
			((Activity)context).finish();
			
		}else {
			ToastUtils.DiyToast(context, leadMessage.getMsg());
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String []{TAG};
	}

	@Override
	public void onCreateView(Context context, View convertView) {
		super.onCreateView(context, convertView);
		// Only error_content is filled by injection; initView finds the other widgets by id.
		ViewUtils.inject(this, convertView);
		
		this.context=context;
		claimantProxy=(ProjectInvestmentClaimantProxy)QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectInvestmentClaimantProxy.TAG);
		// Reset so a recreated view starts unverified.
		imageCodeIsTrue=false;
		initView(convertView);
		// Every view creation fetches a fresh image and vtokenid.
		getImageCode();
	}

	private void getImageCode() {
		//获取图片的接口
		String url = UrlConfig.getRequestUrl("/common/captcha/image")+
				"?tokenid="+LoginConfig.getInstance(context).getToken();
		this.claimantProxy.submit(context, TAG, url, RequsterTag.IMAGE_TAG, false);
	}

	private void initView(View convertView) {
		edit_collar_vote_money=(EditText)convertView.findViewById(R.id.edit_collar_vote_money);				//输入申领的金额
		edit_collar_vote_why=(EditText)convertView.findViewById(R.id.edit_collar_vote_why);					//输入申领的原因
		
		image_identifying_code=(EditText)convertView.findViewById(R.id.image_identifying_code);				//输入图片验证码
		
		total_money=(TextView)convertView.findViewById(R.id.total_money);
		aready_money=(TextView)convertView.findViewById(R.id.aready_money);										//已输入的原因字数
		
		button_lead_cast=(TextView)convertView.findViewById(R.id.button_lead_cast);								//申领领投按钮
		introduce_lead_cast=(TextView)convertView.findViewById(R.id.introduce_lead_cast);						//是什么领投相关的说明
		
		image_identifying=(ImageView)convertView.findViewById(R.id.image_identifying);							//验证码的控件
		// This also installs the reason watcher via edit(), so it needs context and the widgets
		// already set.
		setOnClickListener();
	}
	
	private void edit(final Context context){
		/** 输入内容发生的变化  */
		edit_collar_vote_why.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Text pasted beyond 300 characters is cut to 300, with the cursor moved to the
				// end. The repeated callback then shows "300" as the count.
				if (edit_collar_vote_why.getText().toString().length() >300) {
					edit_collar_vote_why.setText(edit_collar_vote_why
								.getText().toString().substring(0, 300));
					edit_collar_vote_why.setSelection(edit_collar_vote_why
								.getText().toString().length());
					ToastUtils.DiyToast(context, "简介不能超过300个字符");
				}else {
					aready_money.setText(edit_collar_vote_why.getText()
							.toString().length()+"");
				}
			}
		});
	}
	private void setOnClickListener(){
		edit(context);
		button_lead_cast.setOnClickListener(this);
		introduce_lead_cast.setOnClickListener(this);
		image_identifying.setOnClickListener(this);
		//编辑框里的内容发生改变时的监听器
		image_identifying_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String image_code =image_identifying_code.getText().toString();
				//延时三秒判断是不是用户输入完了
				handler.postDelayed(runnable, 3000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_lead_cast:
			//此时应该验证几个输入框的合法性
			String string_edit_vote_money=edit_collar_vote_money.getText().toString();
			String string_edit_vote_why=edit_collar_vote_why.getText().toString();
			String string_image_code=image_identifying_code.getText().toString();
			
			// Only the first empty field is reported, in the order money, reason, code.
			if (TextUtils.isEmpty(string_edit_vote_money)) {
				ToastUtils.DiyToast(context, "请输入金额");
			}else if (TextUtils.isEmpty(string_edit_vote_why)) {
				ToastUtils.DiyToast(context, "请输入原因");
			}else if (TextUtils.isEmpty(string_image_code)) {
				ToastUtils.DiyToast(context, "请输入验证码");
			}else {
				//判断验证码合法性
				if (imageCodeIsTrue) {
					
					try {
						//提交申领数据
						String url = UrlConfig.getRequestUrl("/Home/project/addapplyleader")+
								"?pid="+pid+
								"&content="+URLEncoder.encode(LCUtils.getStr(string_edit_vote_why),"UTF-8")+
								"&money="+string_edit_vote_money+
								"&vcode="+string_image_code+
								"&vtokenid="+vtokenid+
								"&tokenid="+LoginConfig.getInstance(context).getToken();
						// The reply is parsed as a LeadMessage by jsonToString.
						claimantProxy.submit(context, TAG, url, RequsterTag.PROJECT_APPLICATION_FOR_LEAD, true);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else {
					error_content.setText("请输入正确验证码");
					error_content.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.introduce_lead_cast:
			Intent intent_investment_rules=new Intent(context, ProjectFollowRulesActivity.class);
			// The rules screen receives type "1" and the title to show.
			intent_investment_rules.putExtra("type", "1");
			intent_investment_rules.putExtra("title", "什么是领投人");
			context.startActivity(intent_investment_rules);
			break;
			
		case R.id.image_identifying:
			//点击刷新图片验证码
			getImageCode();
			break;
		default:
			break;
		}
	}

}
