/*
 * Shows the fixed recharge instructions layout and sets the recharge title each time the activity
 * resumes.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;

/**
 * 充值说明
 */
public class ProjectRechargeInstructionsActivity extends BaseActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.project_recharge_instructions);
}
@Override
protected void onResume() {
	super.onResume();		
	setHead("充值");
}


}
