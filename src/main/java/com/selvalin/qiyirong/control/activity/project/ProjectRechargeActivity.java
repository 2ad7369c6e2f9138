/*
 * Runs one screen for both recharge and withdrawal. The activity inflates the layout and fetches a
 * mediator from the application registry. It passes the intent's "tvWithdrawal" and "money" extras
 * to that mediator, then lets the mediator build the view. The title is picked in onResume from
 * the same flag, and the mediator is removed when the activity is destroyed.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectRechargeMeditor;

/**
 * 充值与提现
 */
public class ProjectRechargeActivity extends BaseActivity {
private ProjectRechargeMeditor meditor;
String tvWithdrawal;
private String money;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	View layout=LayoutInflater.from(this).inflate(R.layout.project_recharge, null);
	meditor=(ProjectRechargeMeditor) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectRechargeMeditor.TAG);
	try {
     tvWithdrawal=this.getIntent().getStringExtra("tvWithdrawal");
     money=this.getIntent().getStringExtra("money");
     // The setters run before onCreateView, so both values are already set when the view is built.
     meditor.setTvWithdrawal(tvWithdrawal);
     meditor.setMoney(money);
	} catch (Exception e) {
		 e.printStackTrace();
	}
	meditor.onCreateView(this, layout);
	setContentView(layout);
	QiYiRongAplication.getInstence().addActivity(this);
}
@Override
protected void onResume() {
	super.onResume();
	// Only the exact string "1" gives the withdrawal title; null, empty or any other value shows
	// the recharge title.
	if (!TextUtils.isEmpty(tvWithdrawal) && tvWithdrawal.equals("1")) {
		setHead("提现");
	}else {
		setHead("充值");
	}
}
@Override
protected void onDestroy() {
	super.onDestroy();
	if (meditor!=null) {
		meditor.onRemove();
	}
}
}
