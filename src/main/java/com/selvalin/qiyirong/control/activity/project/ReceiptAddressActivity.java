/*
 * Shows the delivery address screen. It inflates the layout, lets a mediator taken from the
 * application registry build it, and forwards each onResume to that mediator.
 */
package com.selvalin.qiyirong.control.activity.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.project.ReceiptAddressMediator;

/**
	* 收货地址
	*/
public class ReceiptAddressActivity extends BaseActivity {
/**
 * Kept as a field because onResume must reach the same mediator instance that built the view.
 */
ReceiptAddressMediator addressMediator;
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	View view=LayoutInflater.from(this).inflate(R.layout.receipt_address, null);
	addressMediator=(ReceiptAddressMediator) QiYiRongAplication.aplicationCaface.
			retrieveMediator(ReceiptAddressMediator.TAG);
	addressMediator.onCreateView(this, view);
	setContentView(view);
	
}
	@Override
	protected void onResume() {
		super.onResume();
		if (null!=addressMediator) {
			addressMediator.onResume();
		}
	}
}
