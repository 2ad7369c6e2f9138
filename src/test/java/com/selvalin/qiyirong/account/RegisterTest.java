/*
 * Covers registration with a picture captcha and an SMS code, the forgotten-password path and the
 * rules for a new password, using the test server's record of the last captcha and of each SMS
 * code sent. Each checks list types into one field at a time and taps, so the toasts come out in
 * the order the screen tests its inputs. Two tests point http.proxyPort at port 1 to make a
 * request fail and then set it back to the server's port.
 */
package com.selvalin.qiyirong.account;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.WebViewActivity;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.ForgotPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.RegisterActivity;
import com.selvalin.qiyirong.control.activity.mine.SetPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.preference.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register with the picture captcha and the SMS code; a forgotten password; setting a password. */
public class RegisterTest extends Account {

	@Test
	public void register() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		main.get().findViewById(R.id.mine_register).performClick();
		main.pause().stop();
		// next gives the registration screen the mine tab started.
		Activity reg = next(main.get());
		in(reg, R.id.etRegisterPhone, "13900001111");
		in(reg, R.id.etImage_code, captcha(reg, R.id.image_code_image));
		assertEquals("获取验证码成功", tap(reg, R.id.message_code_button));
		// Ten seconds after the code was sent the button reads 50, so the countdown starts at 60.
		idle(10);
		assertEquals("50秒后重新获取", text(reg, R.id.message_code_button));
		assertFalse(reg.findViewById(R.id.message_code_button).isClickable());
		// 61 seconds in all are past the 60-second countdown, so the button offers a new code
		// again.
		idle(51);
		assertEquals("重新获取验证码", text(reg, R.id.message_code_button));
		in(reg, R.id.message_code, App.server.smsCode("13900001111"));
		reg.findViewById(R.id.is_read).performClick();
		assertEquals("验证成功", tap(reg, R.id.next_button));

		// The successful check starts the set-password screen for a result.
		IntentForResult asked = shadowOf(reg).getNextStartedActivityForResult();
		Activity set = App.open(asked.intent);
		in(set, R.id.setPassword, "pass1234");
		in(set, R.id.repeatPassword, "pass1234");
		assertEquals("恭喜您注册成功", tap(set, R.id.btNext));
		// Setting the password logs the new user in: a token is stored.
		assertFalse(config().getToken().isEmpty());
		Intent gesture = shadowOf(set).getNextStartedActivityForResult().intent;
		assertEquals(CreateGesturePasswordActivity.class.getName(), gesture.getComponent().getClassName());
		// Passing set's result back finishes the registration screen.
		back(reg, asked, set);
		assertTrue(reg.isFinishing());

		// back on the mine tab: the new user's summary, and the new user's red packet
		main.restart().start().resume();
		// Waits for the summary to be loaded for the new user after main resumes.
		App.waitFor(() -> text(main.get(), R.id.minePhone).length() > 0, 5000);
		assertEquals("139****1111", text(main.get(), R.id.minePhone));
		assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog(), 5000).isShowing());
	}

	@Test
	public void registerChecks() throws Exception {
		Activity reg = open(RegisterActivity.class, "rttype", "1", "action", "nomal");
		// The first picture's code, used below for a wrong and a right answer.
		String first = captcha(reg, R.id.image_code_image);
		checks(reg, R.id.next_button, 0, "", "请输入手机号");
		checks(reg, R.id.message_code_button, 0, "", "请完成输入");
		// Cleared so the next toast can come only from typing the number.
		ShadowToast.reset();
		in(reg, R.id.etRegisterPhone, "12345678901");
		// An invalid number is flagged as soon as it is typed, with no tap.
		assertEquals("手机号码有误，请重新输入", toast());
		checks(reg, R.id.next_button, 0, "", "请输入正确的手机号",
				R.id.etRegisterPhone, "13800138000", "请输入短信验证码");
		// "x" before the code makes it wrong; with the right code the number is refused as already
		// registered.
		checks(reg, R.id.message_code_button, R.id.etImage_code, "x" + first, "图片验证码错误",
				R.id.etImage_code, first, "该手机号已注册");
		// With an SMS code typed but the agreement not ticked, the check stops there.
		checks(reg, R.id.next_button, R.id.message_code, "123456", "请同意了解服务协议");
		reg.findViewById(R.id.is_read).performClick();
		checks(reg, R.id.next_button, 0, "", "短信验证码错误");
		// a failed check brings a new picture and clears the typed code
		assertEquals("", text(reg, R.id.etImage_code));
		// The server has issued a new captcha once its last code differs from the first.
		App.waitFor(() -> !first.equals(App.server.lastCaptcha()), 5000);

		// The agreement link opens the web screen with the title passed as the "tit" extra.
		reg.findViewById(R.id.agreement).performClick();
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("注册协议", web.getStringExtra("tit"));
	}

	@Test
	public void forgottenPassword() throws Exception {
		Activity login = open(UnLoginActivity.class, "action", "nomal");
		login.findViewById(R.id.forget_password).performClick();
		Activity forgot = next(login);
		in(forgot, R.id.etPhone, "13800138000");
		in(forgot, R.id.etImgeCode, captcha(forgot, R.id.Iv_code));
		// Asking for the code with a registered number and the right picture code moves on to the
		// set-password screen.
		assertEquals("获取验证码成功", tap(forgot, R.id.resetPassword));
		Activity set = next(forgot);
		// On this path the set-password screen shows the SMS code field.
		assertTrue(set.findViewById(R.id.llSMSCode).isShown());
		in(set, R.id.etSMSCheck, App.server.smsCode("13800138000"));
		in(set, R.id.setPassword, "new12345");
		in(set, R.id.repeatPassword, "new12345");
		assertEquals("重置密码成功", tap(set, R.id.btNext));
		// After the reset the login screen opens, where the new password works.
		Activity again = next(set);
		in(again, R.id.phone, "13800138000");
		in(again, R.id.password, "new12345");
		assertEquals("登录成功", tap(again, R.id.login));
	}

	@Test
	public void forgottenPasswordChecks() throws Exception {
		Activity forgot = open(ForgotPasswordActivity.class);
		String code = captcha(forgot, R.id.Iv_code);
		// A 10-digit number fails the format check; with a valid number but no picture code the
		// input is still incomplete.
		checks(forgot, R.id.resetPassword, 0, "", "请完成输入",
				R.id.etPhone, "1380013800", "请输入正确手机号码",
				R.id.etPhone, "13800138000", "请完成输入");
		in(forgot, R.id.etImgeCode, code);
		// With everything filled in, a number the server has not registered is refused.
		checks(forgot, R.id.resetPassword, R.id.etPhone, "13900000003", "该手机号未注册");
		assertFalse(forgot.isFinishing());
	}

	@Test
	public void passwordRules() throws Exception {
		// The phone number is stored under "rephone" before the screen opens in its "FP" mode.
		SPUtils.setHand_password(RuntimeEnvironment.getApplication(), "rephone", "13800138000");
		Activity set = open(SetPasswordActivity.class, "tag", "FP");
		// 5 characters is under the 6 minimum, 23 is over the 20 maximum, digits alone lack a
		// letter, and the repeat must be present and equal.
		checks(set, R.id.btNext, 0, "", "请输入密码",
				R.id.setPassword, "ab123", "密码长度不能小于6位数",
				R.id.setPassword, "abc12345678901234567890", "密码长度不能大于20位数",
				R.id.setPassword, "12345678", "密码必须包含数字和字母",
				R.id.setPassword, "abc12345", "请再次输入密码",
				R.id.repeatPassword, "abc12346", "两次密码不一致");
		in(set, R.id.repeatPassword, "abc12345");
		// Once both passwords pass, only the wrong SMS code is left for the server to reject.
		checks(set, R.id.btNext, R.id.etSMSCheck, "123456", "短信验证码错误");
		// with no connection the request comes back empty, and the screen stays
		System.setProperty("http.proxyPort", "1");
		// With the proxy at port 1 the request cannot connect.
		set.findViewById(R.id.btNext).performClick();
		App.settle(1000);
		// Setting the proxy back to the server's port lets later requests in this run reach it
		// again.
		System.setProperty("http.proxyPort", String.valueOf(App.server.getPort()));
		assertFalse(set.isFinishing());
	}
}
