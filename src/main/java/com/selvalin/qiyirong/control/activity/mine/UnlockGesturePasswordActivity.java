/*
 * Runs the gesture unlock screen for the reason given in the "modifyGesturesPassword" extra. The
 * UnlockGesturePasswordMediator from the application facade builds the page from the inflated
 * view. The back key is swallowed only while that reason is "check", and a result code of 800 from
 * a started activity closes the screen.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.view.mine.UnlockGesturePasswordMediator;

/**
 * 解锁手势密码："check" 验证，"close" 关闭，"modifyGesturesPassword" 修改
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

	private UnlockGesturePasswordMediator mediator;
	/**
	 * Null when the extra is missing. The comparison below calls equals on the literal, so null
	 * simply gives false.
	 */
	private String modifyGesturesPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.gesturepassword_unlock, null);
		modifyGesturesPassword = getIntent().getStringExtra("modifyGesturesPassword");
		mediator = (UnlockGesturePasswordMediator) QiYiRongAplication.aplicationCaface
				.retrieveMediator(UnlockGesturePasswordMediator.TAG);
		// The mediator reads the reason in onCreateView, so it is set first.
		mediator.setModifyGesturesPassword(modifyGesturesPassword);
		mediator.onCreateView(this, v);
		setContentView(v);
	}

	/**
	 * 验证时屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so a check can't be dismissed. Other keys, and
		// back for any other reason, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && "check".equals(modifyGesturesPassword)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 800: the user logged in again from the forgotten-gesture link, so the lock is done.
		if (resultCode == 800) {
			finish();
		}
	}
}
