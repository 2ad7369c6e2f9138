/*
 * Collects an investor's qualification answers and submits them to the server. onCreateView must
 * run first: it sets the context, injects the views, wires the 30-character description limit and
 * builds one unchecked InvestmentCondition per entry in checkString. The three picker buttons each
 * open an activity for a result. onActivityResult tells the replies apart by result code, updates
 * the button text and sets that choice's flag. The confirm button needs all three flags and a
 * non-empty description, then builds a GET URL for the proxy; handleNotification treats a JSON
 * reply with code "0" as success.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectYouInvestmentConditionActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectYouInvestmentExperienceActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectYouInvestmentRiskActivity;
import com.selvalin.qiyirong.model.entity.InvestmentCondition;
import com.selvalin.qiyirong.model.project.ProjectInvesterConditionChooseProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 投资人认证：选择投资经历、投资年限、风险提示并填写简介后提交
 */
public class ProjectInvesterConditionChooseMediator extends Mediator implements IMediator {

/**
 * Used as the mediator's notification interest, as the name passed to chooseProxy.commit and as
 * the action of the success broadcast.
 */
public static String TAG="ProjectInvesterConditionChooseMediator";
	
	private Context context;
	private ProjectInvesterConditionChooseProxy chooseProxy=null;
	
	//布尔值判断选中的哪几项
	private boolean isCheck_condition=false;
	private boolean isCheck_expirence=false;
	private boolean isCheck_risk=false;
	/**是否选中了“没有投资经历”*/
	private boolean last_isCheck=false;
	
	String [] investments=null;
	
	@ViewInject(R.id.has_content)
	TextView has_content;
	
	@ViewInject(R.id.total_content)
	TextView total_content;
	
	@ViewInject(R.id.your_edit_content)
	EditText your_edit_content;
	
	/**
	 * Labels indexed by position_expirence from a 104 result, so valid indexes are 0 to 3; for
	 * example investment=2 shows "5-10年".
	 */
	private String [] strings= {"1-3年", "3-5年", "5-10年", "10年以上"};
	
	/**
	 * -1 means no years picked yet; it is passed to the years picker so it can show the earlier
	 * pick.
	 */
	int position_expirence=-1;
	// 投资经历的可选项
	String[] checkString = {"股票","信托","公募基金", "私募基金", "PE","VC","在其股权投资"};
	
	/**
	 * Holds one entry per checkString title, in that order; sent to the experience picker and
	 * refilled from each 103 result.
	 */
	List<InvestmentCondition> conditions=new ArrayList<>();
	
	/**
	 * Rebuilt from scratch on every 103 result before being shown on the condition button.
	 */
	String string="";

	@ViewInject(R.id.button_lead_cast)											//确定按钮
	TextView button_lead_cast;
	@ViewInject(R.id.button_back_cast)											//返回按钮
	TextView button_back_cast;
	
	@ViewInject(R.id.condition)													//投资经历
	Button condition;
	@ViewInject(R.id.experience)												//投资年限
	Button experience;
	@ViewInject(R.id.risk)														//风险评测
	Button risk;
	
	
	public ProjectInvesterConditionChooseMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// Any code other than "0" does nothing; a body that is not JSON or lacks "code" only
		// prints a stack trace.
		String result = notification.getBody().toString();
		try {
			JSONObject object2 = new JSONObject(result);
			String code2 = object2.getString("code");
			if (code2.equals("0")) {
				ToastUtils.DiyToast(context, "完成认证");
				Intent intent = new Intent();
				// The broadcast goes out before exitNoDetai is called.
				intent.setAction(TAG);
				context.sendBroadcast(intent);
				QiYiRongAplication.getInstence().exitNoDetai();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] listNotificationInterests() {
		
		return new String[] { TAG };
	}
	
	@Override
	public void onCreateView(Context context, View groupView) {
		super.onCreateView(context, groupView);
		
		// Clears state left by an earlier onCreateView on the same instance; without this,
		// conditions would gain seven more entries each time.
		conditions.clear();
		isCheck_condition=isCheck_expirence=isCheck_risk=last_isCheck=false;
		position_expirence=-1;
		
		this.context = context;
		chooseProxy=(ProjectInvesterConditionChooseProxy)QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectInvesterConditionChooseProxy.TAG);
		// Injection must come before edit(), which attaches a watcher to your_edit_content.
		ViewUtils.inject(this, groupView);
		edit(context);
		
		for (int i = 0; i < checkString.length; i++) {
			InvestmentCondition investmentCondition=new InvestmentCondition();
			investmentCondition.setTitle(checkString[i]);
			investmentCondition.setCheck(false);
			conditions.add(investmentCondition);
		}
		
	}
	
	private void edit(final Context context){
		/** 输入内容发生的变化  */
		your_edit_content.addTextChangedListener(new TextWatcher() {
			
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
				
				// A paste that makes 35 characters is cut to the first 30, with the cursor moved
				// to the end. That setText fires afterTextChanged again with 30 characters, and
				// the else branch then shows "30".
				if (your_edit_content.getText().toString().length() >30) {
					your_edit_content.setText(your_edit_content
								.getText().toString().substring(0, 30));
					your_edit_content.setSelection(your_edit_content
								.getText().toString().length());
					ToastUtils.DiyToast(context, "简介不能超过30个字符");
				}else {
					has_content.setText(your_edit_content.getText()
							.toString().length()+"");
				}
			}
		});
	}
	
	@OnClick({R.id.condition,R.id.experience,R.id.risk,
		R.id.button_lead_cast,R.id.button_back_cast
	})
	public void onClick(View v){
		Intent intent=new Intent();
		switch (v.getId()){
		// All three pickers use request code 100, so onActivityResult tells the replies apart by
		// result code instead.
		case R.id.condition:
			intent.setClass(context, ProjectYouInvestmentConditionActivity.class);
			Bundle bundle=new Bundle();
			// The list goes with last_isCheck so the picker can restore both the checked titles
			// and the "none" choice.
			bundle.putSerializable("conditions", (Serializable)conditions);
			intent.putExtras(bundle);
			intent.putExtra("last_ischeck", last_isCheck);
			((Activity)context).startActivityForResult(intent, 100);
			break;
		case R.id.experience:
			intent.setClass(context, ProjectYouInvestmentExperienceActivity.class);			
			intent.putExtra("isCheck_expirence", isCheck_expirence);
			intent.putExtra("experience", position_expirence);
			((Activity)context).startActivityForResult(intent, 100);
			break;
		case R.id.risk:
			intent.setClass(context, ProjectYouInvestmentRiskActivity.class);
			intent.putExtra("isCheck_risk", isCheck_risk);
			((Activity)context).startActivityForResult(intent, 100);
			break;
		case R.id.button_lead_cast:
			// The submitted values are the button labels: tab-joined titles or "没有投资经历" for
			// experience, and a strings[] label for years.
			String string_condition=condition.getText().toString();
			String string_experience=experience.getText().toString();
			String string_risk=risk.getText().toString();
			
			
			// Checks run in this order, so only the first missing item is reported.
			if (isCheck_condition==false) {
				ToastUtils.DiyToast(context, "请选择投资经历");
			}else if (isCheck_expirence==false) {
				ToastUtils.DiyToast(context, "请选择投资经验");
			}else if (isCheck_risk==false) {
				ToastUtils.DiyToast(context, "请选择风险提示");
			}else if (TextUtils.isEmpty(your_edit_content.getText().toString())) {
				ToastUtils.DiyToast(context, "请先写简介");
			}else {
				// The fallback passed to SPUtils.get is -1 for the three numbers and empty for the
				// nickname; each number is parsed from its string form.
				int asset=Integer.parseInt(SPUtils.get(context, "asset", -1).toString());
				int income=Integer.parseInt(SPUtils.get(context, "income", -1).toString());
				int info_identity=Integer.parseInt(SPUtils.get(context, "position", -1).toString());
				String info_nickname =SPUtils.get(context, "info_nickname", "").toString();
				try {
					// Only info_nickname and desc are URL-encoded. invest_style has its tab separators stripped, so
					// "股票\t信托\t" is sent as "股票信托".
					String url=UrlConfig.getRequestUrl("/Home/user/userinvest") +
							"?asset="+asset+
							"&income="+income+
							"&info_identity="+info_identity+
							"&info_nickname="+URLEncoder.encode(info_nickname,"UTF-8")+
							"&inverst_age="+string_experience+
							"&invest_style="+
								LCUtils.getStr(string_condition).replaceAll("\t", "")+
							
							"&desc="+
							URLEncoder.encode(LCUtils.getStr(your_edit_content.getText().toString()),"UTF-8")+
							
							"&tokenid="+
							LoginConfig.getInstance(context).getToken();
					// TAG is also the only name listNotificationInterests returns.
					chooseProxy.commit(context, TAG, url, RequsterTag.HOME_APPLAY_INVESTMENT, true);
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
			}
			break;
		case R.id.button_back_cast:
			((Activity)context).finish();
			break;
		default:
			break;
		}
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes: 104 carries the years index, 105 the risk text, and 103 the experience
		// list.
		switch (resultCode) {
		case 104:			//投资年限的返回值
			// investment=2 gives position 2, so the button shows "5-10年" and the index is kept for
			// the next picker launch.
			position_expirence=data.getIntExtra("investment", -1);
			experience.setText(strings[position_expirence]);			//这里的是选中的投资年限
			experience.setTextColor(context.getResources().getColor(R.color.bg_grey));
			isCheck_expirence=true;
			break;
		case 105:											//风险评测条件
			String investment_risk=data.getStringExtra("investment");
			risk.setText(investment_risk);
			risk.setTextColor(context.getResources().getColor(R.color.bg_grey));
			isCheck_risk=true;
			break;
		case 103:											//投资经历的条件
			conditions.clear();
			string="";
			last_isCheck=data.getBooleanExtra("last_ischeck", false);
			// Copied into the existing list so the field keeps the same list object that onClick
			// serializes.
			List<InvestmentCondition> condition_s=(List<InvestmentCondition>)data.getSerializableExtra("conditions");
			for(int i=0;i<condition_s.size();i++){
				conditions.add(condition_s.get(i));
			}
			//拼接所有选中项的标题，以制表符分隔
			for (int i = 0; i < conditions.size(); i++) {
				if (conditions.get(i).isCheck()) {
					// With 股票 and PE checked this yields "股票\tPE\t"; the tabs are removed when the
					// value is sent.
					string+=conditions.get(i).getTitle()+"\t";
				}
			}
			
			// The "none" choice replaces the joined titles even if some entries are also checked.
			if (last_isCheck) {
				string="没有投资经历";
			}
			
			condition.setText(string);
			condition.setTextColor(context.getResources().getColor(R.color.bg_grey));
			// Any 103 result counts as a pick for the submit check.
			isCheck_condition=true;
			break;
		default:
			break;
		}
	}
}
