/*
 * Registration or dynamic-login screen, selected by the "rttype" extra, whose view is built by a
 * mediator fetched by tag. The mediator receives the type and the "action" extra before
 * onCreateView, gets every activity result, and has its timer cancelled in onDestroy. The activity
 * also registers itself with the application instance.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.FragmentRegisterMediator;

public class RegisterActivity extends BaseActivity {

	private FragmentRegisterMediator fragmentRegisterMediator;
	String type;
	String action;
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater lif = LayoutInflater.from(this);
		View view = lif.inflate(R.layout.fragment_register, null);
		type=getIntent().getStringExtra("rttype");
		action = getIntent().getStringExtra("action");
		fragmentRegisterMediator = (FragmentRegisterMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(FragmentRegisterMediator.TAG);
		fragmentRegisterMediator.setType(type);
		fragmentRegisterMediator.setAction(action);
		fragmentRegisterMediator.onCreateView(this, view);
		setContentView(view);
		QiYiRongAplication.getInstence().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "1" shows the registration title and any other value shows the dynamic-login title. type
		// comes straight from the intent, so a missing "rttype" extra makes equals throw here.
		if(type.equals("1"))
		setHead("注册");
		else
			setHead("动态登录");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragmentRegisterMediator != null) {
			// Cancelling here ties the mediator's timer to this activity's lifetime; the null
			// check covers a destroy that happens before onCreate assigned the mediator.
			fragmentRegisterMediator.cancelTimer();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragmentRegisterMediator.onActivityResult(requestCode, resultCode, data);
	}

}
