/*
 * Shows additional basic profile data. It inflates the layout, lets the SuccessfulBasicMedia
 * mediator, fetched from the application facade by name, fill it through onCreateView, then sets
 * it as content. The header title is set on each resume.
 */
package com.selvalin.qiyirong.control.activity.investmentside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.investmentside.SuccessfulBasicMedia;

/**
 * 更多基本资料
 * 
 */
public class SussessfulBasicAcitivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(
				R.layout.successful_basicinfo, null);
		SuccessfulBasicMedia mediator = (SuccessfulBasicMedia) QiYiRongAplication.aplicationCaface.retrieveMediator("SuccessfulBasicMedia");
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("更多基本资料");
	}
}
