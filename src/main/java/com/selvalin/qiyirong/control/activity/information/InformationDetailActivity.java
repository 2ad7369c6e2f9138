/*
 * Shows one news item. The "title" and "newId" intent extras are read; the id goes to the
 * InformationDetailMediator from the application facade, which is set up on the inflated view. On
 * each resume the header gets the title and the mediator's click listener.
 */
package com.selvalin.qiyirong.control.activity.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.information.InformationDetailMediator;

/**
 * 资讯详情
 */
public class InformationDetailActivity extends BaseActivity {

	private InformationDetailMediator mediator;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.information_detail, null);
		// Kept for onResume; it is null when the starter gave no "title" extra.
		title = getIntent().getStringExtra("title");
		mediator = (InformationDetailMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(InformationDetailMediator.TAG);
		// The id must be set before onCreateView, which requests the detail.
		mediator.setNewsid(getIntent().getStringExtra("newId"));
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only after onCreate, so the header is set again each time the
		// screen comes back.
		setHeadHasReturnAndRightText(title, mediator.clickListener);
	}
}
