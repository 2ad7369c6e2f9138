/*
 * Hosts the account settings page. The AccountSettingsMediator from the application facade is set
 * up on the inflated layout, and the header title is set on each resume. Results of activities
 * started from this screen are passed on to that mediator.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.AccountSettingsMediator;

/**
 * 账户设置
 */
public class AccountSettingsActivity extends BaseActivity {

	/**
	 * Kept from onCreate so onActivityResult reaches the same mediator object that built this
	 * page.
	 */
	private AccountSettingsMediator mediator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.mine_viewager, null);
		mediator = (AccountSettingsMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator("AccountSettingsMediator");
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("账户设置");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 学历、拍照、选图、裁剪和地址选择的返回交给mediator处理
		mediator.onActivityResult(requestCode, resultCode, data);
	}
}
