/*
 * Password-setting screen. The view is inflated and handed to a mediator fetched by tag, together
 * with the "tag" extra, and the activity only sets the header title.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.SetPasswordMediator;

public class SetPasswordActivity extends BaseActivity {

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.set_password, null);
		SetPasswordMediator mediator = (SetPasswordMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(SetPasswordMediator.TAG);
		// The same "tag" value goes to onCreateView and then to setFg, so the mediator holds it
		// both while building the view and afterwards. A missing extra passes null to both.
		String fg=getIntent().getStringExtra("tag");
		mediator.onCreateView(this, v, fg);
		mediator.setFg(fg);
		setContentView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("设置密码");
	}
}
