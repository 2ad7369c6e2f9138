/*
 * Opens the change-password screen. It inflates the layout and hands it to ChangPasswordMediator,
 * looked up by name in the application facade, which builds the screen before it is set as
 * content. The title is set on resume.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.ChangPasswordMediator;

public class ChangPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.change_password, null);
		ChangPasswordMediator mediator = (ChangPasswordMediator) QiYiRongAplication.aplicationCaface.retrieveMediator("ChangPasswordMediator");
		mediator.onCreateView(this, v);
		setContentView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setHead("修改密码");
	}

}
