/*
 * Red packet screen. The view is inflated and handed to a mediator fetched by name, along with the
 * support FragmentManager, and the activity itself only sets the header title.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.RedPacketsMediator;

public class RedPacketsAcitivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.red_packets, null);
		RedPacketsMediator mediator = (RedPacketsMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("RedPacketsMediator");
		// The fragment manager is handed over before onCreateView, so it is already set when the
		// mediator builds the view.
		FragmentManager fm = getSupportFragmentManager();
		mediator.setFm(fm);
		mediator.onCreateView(this, v);
		setContentView(v);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("我的红包");
	}

}
