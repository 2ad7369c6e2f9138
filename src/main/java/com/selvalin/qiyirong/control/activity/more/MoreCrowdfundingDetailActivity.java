/*
 * Shows one crowdfunding project's introduction. The layout is inflated and handed to the
 * MoreCrowdfundingDetailMediator from the application registry, with no extras passed in. It is
 * then set as the content, and a fixed heading is applied on each resume.
 */
package com.selvalin.qiyirong.control.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.more.MoreCrowdfundingDetailMediator;

public class MoreCrowdfundingDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.more_croedfunding_item, null);
		MoreCrowdfundingDetailMediator moredetailMediator = (MoreCrowdfundingDetailMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(MoreCrowdfundingDetailMediator.TAG);
		moredetailMediator.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The heading is a constant and does not depend on the project shown.
		setHead("项目介绍");
	}
	
}
