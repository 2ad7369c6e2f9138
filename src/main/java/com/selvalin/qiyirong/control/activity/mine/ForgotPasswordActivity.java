/*
 * Opens the forgot-password screen. It inflates the layout, lets ForgotPasswordMediator, fetched
 * from the application facade by its TAG, build it, and sets it as content. The header title is
 * set on each resume.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.ForgotPasswordMediator;

public class ForgotPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(this)
				.inflate(R.layout.forgot_password, null);
		ForgotPasswordMediator mediator = (ForgotPasswordMediator) QiYiRongAplication.aplicationCaface.retrieveMediator(ForgotPasswordMediator.TAG);
		mediator.onCreateView(this, view);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("找回密码");
	}

}
