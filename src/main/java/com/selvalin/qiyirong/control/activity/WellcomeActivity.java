/*
 * Shows the first-launch guide page. The guide layout is inflated and passed, together with this
 * activity, to the WellcomeMediator taken from the application facade. It is then set as the
 * content view, and the start flag in LoginConfig is cleared right after.
 */
package com.selvalin.qiyirong.control.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.view.WellcomeMediator;

/**
 * 第一次启动的引导页
 */
public class WellcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_wellcome_layout, null);
		WellcomeMediator mediator = (WellcomeMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(WellcomeMediator.TAG);
		mediator.setContentView(view, this);
		setContentView(view);
		// 引导页只在第一次启动时显示
		LoginConfig.getInstance(this).setIsStarteApp(false);
	}
}
