/*
 * Shows a form for sending a project recommendation notice to one user, guarded by an image
 * captcha. On creation it fetches the captcha through the shared InvestorProxy and fills the
 * message text from the project name and description stored earlier. Tapping the captcha image
 * fetches it again. The send button builds a query URL from the message, recipient id, project id,
 * captcha answer and login token. Replies come back through handleNotification, which either
 * decodes the captcha image into the ImageView or, after a successful send, shows a toast and
 * closes the screen.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.entity.VerificationCode;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class CoverProjectInfoMediator extends Mediator implements IMediator,View.OnClickListener{
	/**
	 * The same string is listed in listNotificationInterests and passed with every proxy request
	 * here, so replies for these requests are delivered to handleNotification.
	 */
	public static final String TAG = "CoverProjectInfoMediator";
	/** EditText对象*/
	private EditText etProjectContent,etSendphone,etDmsverification;
	/** ImageView对象*/
	private ImageView ivimgData;
	/** Button对象*/
	private Button btSendnotice;
	/**上下文对像*/
	Context context;
	/**数据层注入*/
	private InvestorProxy IProxy;
	/** 用户BEAN*/
	UserInfoBean userInfoBean;
	/**监听输入字符*/
	private CharSequence temp;
	/**接收用户名*/
	private String sendToObject,id,project_id;
	/** 定义项目名称*/
	private String project_name;
	/** 项目描述*/
	private String project_desc;
	
	
	public void setId(String id) {
		this.id = id;
	}
	public CoverProjectInfoMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	
	@Override
	public void onCreateView(Context context,View view,String project_id){
		// The proxy is fetched first because getImage, called a few lines below, uses it
		// immediately.
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InvestorProxy.TAG);
		super.onCreateView(context, view);
		this.context = context;
		this.project_id = project_id;
		ivimgData = (ImageView) view.findViewById(R.id.ivimgData);
		btSendnotice =(Button) view.findViewById(R.id.btSendnotice);
		etProjectContent = (EditText) view.findViewById(R.id.etProjectContent);
		etSendphone = (EditText) view.findViewById(R.id.etSendphone);
		etDmsverification = (EditText) view.findViewById(R.id.etDmsverification);
		btSendnotice.setOnClickListener(this);
		ivimgData.setOnClickListener(this);
		getImage();
		initViewData();
		userInfoBean =(UserInfoBean)SPUtils.readObject(context, "information");
	}
	
	private void initViewData() {
		// The message uses whatever setProject_info stored before this call; for name "A" and
		// description "B" it reads 您好，我向您推荐《A》项目；项目概述：B, and a field that was never set appears as
		// the text null.
		etProjectContent.setText("您好，我向您推荐《"+project_name+"》项目；"+"项目概述："+project_desc);
		etSendphone.setText(sendToObject);
	}
	/**获取图片*/
	private void getImage(){
		String complete_URL = UrlConfig.getRequestUrl("/common/captcha/image");
		IProxy.getUserdetail(context, TAG, complete_URL, RequsterTag.IMAGE_TAG, false);
	}
	@Override
	public String[] listNotificationInterests() {
		return new String[]{
				TAG
				};
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The body and type are turned into strings, and the type is read as an int; a type that
		// is not numeric throws NumberFormatException before the switch runs.
		String result = notification.getBody().toString();
		int type_number = Integer.parseInt(notification.getType().toString());
		switch (type_number) {
		case 10003://图片验证码
			VerificationCode bean = JSON.parseObject(result, VerificationCode.class);
			if(bean.getCode().equals("0")){
				verifImage(bean);
			}else{
				ToastUtils.DiyToast(context, bean.getMsg());
			}
			break;
		case 10042://发送通知
			GlobalBean gbean = JSON.parseObject(result, GlobalBean.class);
			if(gbean.getCode().equals("0")){
				ToastUtils.DiyToast(context, "发送成功");
				// After a successful send the application's exit routine runs and then this
				// screen's activity is finished, so the context must be an Activity.
				QiYiRongAplication. getInstence().exit();
				((Activity)context).finish();
			}else{
				ToastUtils.DiyToast(context, gbean.getMsg());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 验证图片
	 * */
	private void verifImage(VerificationCode code_result){
		try {
			String imgData = code_result.getImgData();//直接显示在android里；
			// The text is cut from the first comma to the end, keeping the comma, so "x,abc"
			// passes ",abc" to the decoder; with no comma, indexOf returns -1, substring throws,
			// and the catch leaves the previous image in place.
			String data =imgData.substring(imgData.indexOf(","), imgData.length()); 
			Bitmap imgBit =LCUtils.base64ToBitmap(data);
			ivimgData.setImageBitmap(imgBit);// base64转成Bitmap
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivimgData://刷新验证码
			getImage();
			break;
		case R.id.btSendnotice://发送
			// All three fields must be non-empty before anything is sent; when content or phone is
			// empty but a captcha is typed, nothing happens and no toast is shown.
			if(!TextUtils.isEmpty(etProjectContent.getText())&&!TextUtils.isEmpty(etSendphone.getText())&&!TextUtils.isEmpty(etDmsverification.getText())){
				int  actiontype = 0;
				String complete_URL = UrlConfig.getRequestUrl("/Home/notice/sendnotice");
				// Only content and vcode are Uri.encode'd; the recipient comes from setId rather
				// than the phone field, and type is fixed at 1 and actiontype at 0.
				complete_URL = complete_URL + "?content=" + Uri.encode(etProjectContent.getText().toString()) + "&to_uid=" + id + "&type=" +1+ "&actiontype=" +actiontype+"&project_id="+project_id+"&vcode="+Uri.encode(etDmsverification.getText().toString())+"&tokenid=" + LoginConfig.getInstance(context).getToken();
				IProxy.getUserdetail(context, TAG, complete_URL, RequsterTag.SEND_NOTICE_, false);
			}else{
				if(TextUtils.isEmpty(etDmsverification.getText()))
					ToastUtils.DiyToast(context, "请输入图片验证码");
			}
			
			break;
		}
	}
	/**
	 * Must be called before onCreateView, because initViewData reads these three fields only once,
	 * during creation.
	 */
	public void setProject_info(String project_name,String project_desc,String sendToObject) {
		this.project_name=project_name;
		this.project_desc=project_desc;
		this.sendToObject=sendToObject;
	}
	
}
