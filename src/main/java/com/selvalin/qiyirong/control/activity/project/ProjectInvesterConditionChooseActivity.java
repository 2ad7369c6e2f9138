/*
 * Hosts the investment-experience step of the qualified-investor form. The mediator from the
 * application facade is set up on the inflated layout. The activity then joins the application's
 * addActivityHg group, sets the header on each resume, and passes every activity result on to the
 * mediator.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectInvesterConditionChooseMediator;

/**
 * 项目 合格投资人：投资经历
 */
public class ProjectInvesterConditionChooseActivity extends BaseActivity {

	/**
	 * Kept from onCreate so onActivityResult reaches the mediator object that built this page.
	 */
	private ProjectInvesterConditionChooseMediator mediator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.project_qualified_investor_experience, null);
		mediator = (ProjectInvesterConditionChooseMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectInvesterConditionChooseMediator.TAG);
		mediator.onCreateView(this, v);
		setContentView(v);
		// Closed with the identity and asset screens by exitNoDetai once the submit succeeds.
		QiYiRongAplication.getInstence().addActivityHg(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title is restored whenever this step returns to the front.
		setHead("投资经历");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three pickers answer with result codes 103, 104 and 105.
		mediator.onActivityResult(requestCode, resultCode, data);
	}
}
