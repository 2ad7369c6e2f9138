/*
 * Screen for applying to be lead investor on a project. It inflates application_for_lead, hands it
 * to the ProjectInvestmentClaimantMediator, passes the project id from the "pid" extra, and
 * registers with the application instance.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectInvestmentClaimantMediator;

public class ProjectInvestmentClaimantActivity extends BaseActivity {
	private String pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.application_for_lead, null);//根据布局
		// Read without a try block; getStringExtra returns null when the extra is missing.
		pid=getIntent().getStringExtra("pid");
		ProjectInvestmentClaimantMediator claimantMediator = (ProjectInvestmentClaimantMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectInvestmentClaimantMediator.TAG);
		claimantMediator.onCreateView(this, view);
		claimantMediator.setPid(pid);
		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("申请领投人");
	}

}
