/*
 * Second step of the qualified-investor flow, where two yes/no questions about assets and income
 * are answered with radio buttons. The continue button checks that both were answered, saves them
 * in preferences under "asset" and "income", and opens ProjectInvesterConditionChooseActivity.
 * xUtils injects the views and binds the click handler through the annotations.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ProjectInvestorsConditionActivity extends BaseActivity {
	@ViewInject(R.id.radiogroup_one)
	RadioGroup radiogroup_one;
	@ViewInject(R.id.radiogroup_two)
	RadioGroup radiogroup_two;
	@ViewInject(R.id.yease_one)
	RadioButton yease_one;
	@ViewInject(R.id.not_one)
	RadioButton not_one;
	@ViewInject(R.id.yease_two)
	RadioButton yease_two;
	@ViewInject(R.id.not_two)
	RadioButton not_two;
	/**
	 * Answer to the first question: -1 until chosen, 1 after yease_one is tapped, 0 after not_one.
	 */
	private int is_above_three=-1;
	/**
	 * Answer to the second question: -1 until chosen, 1 after yease_two, 0 after not_two.
	 */
	private int is_above_five=-1;
	@ViewInject(R.id.condition_assets)
	RadioButton condition_assets;
	@ViewInject(R.id.investment_experience)
	RadioButton investment_experience;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_qualified_investor_condition);
		// Must follow setContentView, since the injected views are looked up in that layout.
		ViewUtils.inject(this);
		QiYiRongAplication.getInstence().addActivityHg(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("资产状况");
	}

	
	/**
	 * One handler serves all six ids. The radio buttons only record an answer, and only
	 * button_lead_cast validates and moves on.
	 */
	@OnClick({R.id.button_back_cast,R.id.button_lead_cast,R.id.yease_one,R.id.not_one,R.id.not_two,R.id.yease_two})
	public void OnClick(View view){
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.button_back_cast:
			// Going back just finishes, so no answer is saved.
			finish();
			break;
			
		case	R.id.button_lead_cast:
			// The first question is checked first, so with both unanswered only the first toast
			// shows. Example: tapping yease_one then not_two leaves 1 and 0, which are stored
			// before the next screen opens.
			if(is_above_three==-1){
				ToastUtils.DiyToast(baseContext, "请选择融资是否高于30万");
			}else{
				if(is_above_five==-1){
					ToastUtils.DiyToast(baseContext, "请选择三年内均收入是否高于50万");
				}else{
					SPUtils.put(baseContext, "asset", is_above_three);
					SPUtils.put(baseContext, "income", is_above_five);
				     intent.setClass(this, ProjectInvesterConditionChooseActivity.class);
				     startActivity(intent);
				}
			}
			break;
		case R.id.yease_one:
			is_above_three=1;
			break;
		case R.id.not_one:
			is_above_three=0;
			break;	
		case R.id.yease_two:
			is_above_five=1;
			break;	
		case R.id.not_two:
			is_above_five=0;
			break;	
		default:
			break;
		}
	}
}
