/*
 * Covers the login screens and the mine tab against the test server: a password login and logout
 * started from the mine tab, the checks the password screen makes in order, a login by SMS code,
 * the figures in the logged-in summary, and a stored token the server rejects. Results of screens
 * opened for a result are passed back by hand with back, and the token is read through config() to
 * see what was kept.
 */
package com.selvalin.qiyirong.account;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Log in by password and by SMS code, the token kept and used, log out; the mine tab. */
public class LoginTest extends Account {

	@Test
	public void passwordLoginThenLogout() throws Exception {
		Activity main = mineTab().get();
		// With no token the mine tab shows the login frame.
		assertTrue(main.findViewById(R.id.frame_mine_login).isShown());
		main.findViewById(R.id.mine_login).performClick();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		Activity login = App.open(asked.intent);
		in(login, R.id.phone, "13800138000");
		in(login, R.id.password, "abc12345");
		assertEquals("登录成功", tap(login, R.id.login));
		// The login screen finishes by itself after success; waitFor polls for that before its
		// result is passed back.
		App.waitFor(() -> login.isFinishing(), 5000);
		assertFalse(config().getToken().isEmpty());
		back(main, asked, login);
		// The phone is shown masked: the first three digits, four stars, then the last four of
		// 13800138000.
		assertEquals("138****8000", phone(main));

		assertEquals("退出登录成功", tap(main, R.id.btLogout));
		// Logging out leaves an empty token, not a missing one.
		assertEquals("", config().getToken());
		assertTrue(main.findViewById(R.id.frame_mine_login).isShown());
	}

	@Test
	public void passwordLoginChecks() throws Exception {
		Activity login = open(UnLoginActivity.class);
		// Each step types into a field (0 types nothing) and taps login: empty phone, then a
		// number starting 12, then no password, then a wrong password.
		checks(login, R.id.login, 0, "", "请输入手机号",
				R.id.phone, "12800138000", "请输入正确的手机号",
				R.id.phone, "13800138000", "请输入登录密码",
				R.id.password, "abc123456", "手机号或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", config().getToken());
	}

	@Test
	public void codeLogin() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		main.get().findViewById(R.id.mine_login).performClick();
		// Main is stopped under the login screen, so resuming it later plays the user coming back.
		main.pause().stop();
		Activity login = next(main.get());
		login.findViewById(R.id.tvDynamic).performClick();
		Activity code = next(login);
		askCode(code, "13800138000");
		in(code, R.id.message_code, "000000");
		assertEquals("短信验证码错误", tap(code, R.id.next_button));
		in(code, R.id.message_code, App.server.smsCode("13800138000"));
		code.findViewById(R.id.next_button).performClick();
		// A successful code login finishes both the code screen and the password screen under it.
		App.waitFor(() -> code.isFinishing() && login.isFinishing(), 5000);
		assertFalse(config().getToken().isEmpty());
		main.restart().start().resume();
		assertEquals("138****8000", phone(main.get()));
	}

	@Test
	public void mineTabSummary() throws Exception {
		// The login comes before the tab is built, so the tab loads a logged-in summary.
		App.login("13800138000", "abc12345");
		Activity main = mineTab().get();
		String[] shown = { phone(main), text(main, R.id.invest_count), text(main, R.id.account_balance), text(main, R.id.account_frozen),
				text(main, R.id.account_withdraw), text(main, R.id.tvbonus_count), text(main, R.id.tvbonus_total),
				text(main, R.id.tvnotice_count) };
		// Joining the texts into one string gives a single failure that shows every field at once.
		assertEquals("[138****8000, 2, 50000.00, 0.00, 50000.00, 3, 350, 2条未读信息]", java.util.Arrays.toString(shown));
	}

	@Test
	public void tokenTheServerNoLongerKnowsShowsTheLogin() throws Exception {
		// A token the test server never issued.
		config().setToken("0123456789abcdef");
		Activity main = mineTab().get();
		// Gives the rejected request time to come back before the frame is checked.
		App.settle(1000);
		assertTrue(main.findViewById(R.id.frame_mine_login).isShown());
	}

	private static void askCode(Activity code, String mobile) {
		in(code, R.id.etRegisterPhone, mobile);
		in(code, R.id.etImage_code, captcha(code, R.id.image_code_image));
		// The SMS code is only sent when the picture code is right; the test server keeps it for
		// smsCode.
		assertEquals("获取验证码成功", tap(code, R.id.message_code_button));
	}

	private static String phone(Activity main) {
		// Waits until the logged-in block is shown and holds a phone number, since the summary
		// loads after the tab appears.
		App.waitFor(() -> main.findViewById(R.id.LLlogin_status).isShown() && text(main, R.id.minePhone).length() > 0, 5000);
		return text(main, R.id.minePhone);
	}
}
