package com.selvalin.qiyirong.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown on the SMS code button: while it runs the button shows the seconds left and takes no
 * clicks; at the end (or when onFinish is called after cancel) it can be pressed again.
 */
public class TimeCount extends CountDownTimer {

	private Button button;

	public TimeCount(long millisInFuture, long countDownInterval, Button button, Context context) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setClickable(true);
	}
}
