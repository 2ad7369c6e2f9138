/*
 * Hosts the confirm-investment step. It reads the type, id and string-list extras and passes them
 * to the ProjectConfirmationInvestmentWelFiMediator from the application registry. It then lets
 * that mediator bind the inflated layout, and forwards resume and activity-result events to it.
 * The activity also adds itself to the application's activity list.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ProjectConfirmationInvestmentWelFiMediator;

import java.util.List;

public class ProjectConfirmationInvestmentWelFiActivity extends BaseActivity {

	private String id;
	private ProjectConfirmationInvestmentWelFiMediator confirmationInvestmentWelFiMediator;
	private int type;
	private List<String> strings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// type defaults to 0 when absent, and the id or list is null when missing; any
			// exception while reading extras is ignored, leaving the defaults.
			type = getIntent().getIntExtra("type", 0);
			id = getIntent().getStringExtra("id");
			strings = getIntent().getStringArrayListExtra("strings");
		} catch (Exception e) {
		}
		View view = LayoutInflater.from(this).inflate(R.layout.project_detail_confirmation_investment_welfi, null);
		confirmationInvestmentWelFiMediator = (ProjectConfirmationInvestmentWelFiMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectConfirmationInvestmentWelFiMediator.TAG);
		// All three values are set before onCreateView so the mediator binds the view with them.
		confirmationInvestmentWelFiMediator.setType(type);
		confirmationInvestmentWelFiMediator.setStrings(strings);
		confirmationInvestmentWelFiMediator.setId(id);
		confirmationInvestmentWelFiMediator.onCreateView(this, view);
		setContentView(view);
		// Adds this activity to the application's list of activities.
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check guards against onCreate having failed before the mediator was assigned.
		if (confirmationInvestmentWelFiMediator != null) {
			confirmationInvestmentWelFiMediator.onResuve();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Results are passed on to the mediator, which started the requests.
		confirmationInvestmentWelFiMediator.onActivityResult(arg0, arg1, arg2);
	}

}
