/*
 * Hosts the user's circle page on the inflated mine_circle layout. The MineCircleMediator from the
 * application facade gets this activity's support fragment manager before its onCreateView runs.
 * The header title is set on each resume.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.MineCircleMediator;

/**
 * 我的圈子
 */
public class MineCircleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.mine_circle, null);
		MineCircleMediator mediator = (MineCircleMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("MineCircleMediator");
		// The pages are this activity's fragments, so its manager goes to the mediator first.
		mediator.setFm(getSupportFragmentManager());
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title is set again whenever the screen returns.
		setHead("我的圈子");
	}
}
