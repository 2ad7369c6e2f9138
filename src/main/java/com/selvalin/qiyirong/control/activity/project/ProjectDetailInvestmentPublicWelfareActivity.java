/*
 * Shows the public welfare investment screen. It inflates
 * project_detail_investment_public_welfare, lets the ProjectDetailInvestmentPublicWelfareMediator
 * taken from aplicationCaface fill that view, and then makes the view the content.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailInvestmentPublicWelfareMediator;

public class ProjectDetailInvestmentPublicWelfareActivity extends
		BaseActivity {
	private ProjectDetalInfomap detalInfomaps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.project_detail_investment_public_welfare, null);
		// The mediator is looked up by its TAG from the static aplicationCaface instead of being
		// created here, and onCreateView gets the inflated view before setContentView shows it.
		ProjectDetailInvestmentPublicWelfareMediator detailInvestmentPublicWelfareMediator= (ProjectDetailInvestmentPublicWelfareMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ProjectDetailInvestmentPublicWelfareMediator.TAG);
		detailInvestmentPublicWelfareMediator.onCreateView(this,view);

		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the header in onResume applies it again each time the screen comes back to the
		// front.
		setHead("选择支持内容");
	}



}
