/*
 * Security settings screen whose view is built by a mediator looked up by name; the activity only
 * forwards lifecycle events to it. Each onResume reads the saved login token and, when the token
 * is non-empty, asks the mediator to load user info, so returning to the screen loads it again.
 * Activity results go to the mediator, and onDestroy tells it to delete its broadcast handling.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.view.mine.MineSettingsMediator;

/***
 * 设置界面
 */
public class MineSettingsActivity extends BaseActivity {

	private MineSettingsMediator mediator;
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		v = inflater.inflate(R.layout.mine_settings, null);
		mediator = (MineSettingsMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("MineSettingsMediator");
		mediator.onCreateView(this, v);
		setContentView(v);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("安全设置");

		String tokenid=LoginConfig.getInstance(this).getToken();
		// TextUtils.isEmpty treats null and "" alike, so either one skips the user info request.
		if(!TextUtils.isEmpty(tokenid))
		mediator.userinfo(tokenid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded, and the mediator decides which results it handles.
		mediator.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediator!=null)
			mediator.deletBrocast();
	}
}
