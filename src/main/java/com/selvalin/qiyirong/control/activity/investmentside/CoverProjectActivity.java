package com.selvalin.qiyirong.control.activity.investmentside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.investmentside.CoverProjectMediator;

/**
 * 推荐项目：列出自己的项目，选择一个推荐给投资人
 */
public class CoverProjectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.cover_projectlistview, null);
		CoverProjectMediator mediator = (CoverProjectMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("CoverProjectMediator");
		// The investor the project is recommended to; the mediator passes both on to the detail.
		mediator.setUsername(getIntent().getStringExtra("username"));
		mediator.setId(getIntent().getStringExtra("id"));
		mediator.onCreateView(this, v);
		setContentView(v);
		// Closed together with the detail screen once the recommendation is sent.
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("推荐项目");
	}
}
