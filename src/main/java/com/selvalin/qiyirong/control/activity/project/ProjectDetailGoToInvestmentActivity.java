/*
 * Shows the investment confirmation screen. It takes the serialized ProjectDetalInfomap from the
 * intent's info extra and passes it to the ProjectDetailGoToInvestmentMediator from the
 * application registry. That mediator binds the inflated layout, and the activity adds itself to
 * the application's activity list.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailGoToInvestmentMediator;

public class ProjectDetailGoToInvestmentActivity extends BaseActivity {

	private ProjectDetalInfomap detalInfomaps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast expects the info extra to hold a ProjectDetalInfomap; when the extra is absent,
		// null is passed to the mediator.
		detalInfomaps = (ProjectDetalInfomap) this.getIntent().getSerializableExtra("info");
		View view = LayoutInflater.from(this).inflate(R.layout.project_detail_goto_investment, null);
		ProjectDetailGoToInvestmentMediator detailGoToInvestmentMediator = (ProjectDetailGoToInvestmentMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(ProjectDetailGoToInvestmentMediator.TAG);
		detailGoToInvestmentMediator.setDetalInfomaps(detalInfomaps);
		detailGoToInvestmentMediator.onCreateView(this, view);
		setContentView(view);
		// Adds this activity to the application's list of activities.
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("确认投资");
	}
}
