/*
 * Login screen whose view is set up by a mediator fetched by tag in regisMeditor. The "action"
 * extra is read first and passed to the mediator before onCreateView. The activity also registers
 * itself with the application instance and forwards every activity result to the mediator.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.FragmentUnLoginMediator;

public class UnLoginActivity extends BaseActivity {

	private FragmentUnLoginMediator fragmentMediator;
	private String action = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater lif = LayoutInflater.from(this);
		View view = lif.inflate(R.layout.fragment_login, null);
		// A missing extra leaves action null, and it is passed on as is.
		action = getIntent().getStringExtra("action");
		// regisMeditor runs before setContentView, so the mediator configures the inflated view
		// before it is attached.
		regisMeditor(view);
		setContentView(view);
        QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("登录");
	}

	/**
	 * 注册Med
	 * 
	 * @param view
	 */
	private void regisMeditor(View view) {
		fragmentMediator = (FragmentUnLoginMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(FragmentUnLoginMediator.TAG);
		fragmentMediator.setAction(action);
		fragmentMediator.onCreateView(this, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// fragmentMediator is assigned in onCreate, which runs before any result is delivered, so
		// it is set here.
		fragmentMediator.onActivityResult(requestCode, resultCode, data);
	}
}
