/*
 * Drives the gesture lock through the app's own screens: a user is logged in with App.login or
 * registered through the mine tab, patterns are drawn on the 3x3 pad with Account.draw, and each
 * test checks the prompt text, the toast or which screen comes next. A lock is made either from
 * the settings screen or with set, which draws the same cells twice on
 * CreateGesturePasswordActivity and saves them. A return from the background is played as an
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey", then the MainActivity controller is
 * stepped back to resumed and next gives the screen that resume started. Delays between attempts
 * and the lockout are passed with idle on the main looper, not slept.
 */
package com.selvalin.qiyirong.account;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.Lock.LockPatternCheckActivity;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The gesture lock: create, unlock, the check on return from the background. */
public class GestureTest extends Account {

	/**
	 * The create screen and the unlock screen use different pad ids, and draw needs the right one
	 * because it places each touch from that view's width and height.
	 */
	private static final int PAD = R.id.gesturepwd_create_lockview, LOCK = R.id.gesturepwd_unlock_lockview;

	/**
	 * The account the test server accepts with this password, as LoginTest shows; tests that need
	 * a token start here.
	 */
	private static void login() throws Exception {
		App.login("13800138000", "abc12345");
	}

	@Test
	public void createThenUnlockOnReturn() throws Exception {
		login();
		ActivityController<MainActivity> main = mineTab();
		main.get().findViewById(R.id.llSettings).performClick();
		Activity settings = next(main.get());
		settings.findViewById(R.id.IVgestures).performClick();
		// The gesture screen is started for a result, so its intent is taken from the shadow and
		// opened by hand; back later hands its result to settings.
		IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
		Activity create = App.open(asked.intent);
		// Two cells are under the four-point minimum, so the screen asks for a redraw and nothing
		// is kept.
		draw(create, PAD, "12");
		assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
		// Three seconds on the main looper let the screen clear the error before the next stroke.
		idle(3);
		// draw maps digit d to cell d-1 at column (d-1)%3 and row (d-1)/3, so "5" becomes cell 4,
		// the centre, touched at x = 1.5 × width / 3 and y = 1.5 × height / 3.
		draw(create, PAD, "1235");
		create.findViewById(R.id.right_btn).performClick();
		assertEquals("请再次绘制解锁图案", text(create, R.id.gesturepwd_create_text));
		// "1236" ends on the right-hand cell instead of the centre, so it differs from the first
		// pattern.
		draw(create, PAD, "1236");
		assertEquals("与上次绘制的不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
		idle(3);
		draw(create, PAD, "1235");
		assertEquals("手势密码设置成功", tap(create, R.id.right_btn));
		// Delivers create's result code and intent to settings, after which the row for changing
		// the gesture shows.
		back(settings, asked, create);
		assertTrue(settings.findViewById(R.id.rl_modifyGesture).isShown());

		// the home key, then back to the app
		settings.finish();
		// The home key is announced the way the system sends it, then settle lets the broadcast be
		// handled before main is stopped.
		main.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		App.settle(100);
		// Main goes through the full pause-to-resume cycle, so the screen that resume starts is
		// the unlock screen that next returns.
		main.pause().stop().restart().start().resume();
		Activity unlock = next(main.get());
		assertEquals(UnlockGesturePasswordActivity.class, unlock.getClass());
		draw(unlock, LOCK, "1235");
		assertEquals("解锁成功", toast());
		// A correct unlock both toasts and finishes the unlock screen.
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void newRegistrantIsAskedOnReturn() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		// register leaves main stopped and returns the create screen that registration opened.
		Activity create = register(main, "13900002222");
		draw(create, PAD, "1235");
		create.findViewById(R.id.right_btn).performClick();
		draw(create, PAD, "1235");
		assertEquals("手势密码设置成功", tap(create, R.id.right_btn));

		main.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		App.settle(100);
		// register already paused and stopped main, so only the way back to resumed is stepped
		// here.
		main.restart().start().resume();
		Activity unlock = next(main.get());
		// The first wrong pattern leaves four tries.
		draw(unlock, LOCK, "9875");
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		idle(3);
		draw(unlock, LOCK, "1235");
		assertEquals("解锁成功", toast());
	}

	@Test
	public void registrantWhoseGestureWasClearedIsAskedForANewOne() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		// Registers first, so this user's lock is made right after registration and not by a
		// password login.
		register(main, "13900003333");
		set("1235");
		// the gesture forgotten: logging in again with an SMS code clears it
		Activity unlock = open(UnlockGesturePasswordActivity.class, "modifyGesturesPassword", "close");
		// The forget link starts the login screen for a result; that request is opened as the next
		// screen.
		unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		Activity login = App.open(shadowOf(unlock).getNextStartedActivityForResult().intent);
		// tvDynamic switches from password login to the screen that logs in with an SMS code.
		login.findViewById(R.id.tvDynamic).performClick();
		Activity code = next(login);
		in(code, R.id.etRegisterPhone, "13900003333");
		// captcha waits until the picture is shown, then reads the code the test server last
		// issued.
		in(code, R.id.etImage_code, captcha(code, R.id.image_code_image));
		tap(code, R.id.message_code_button);
		// The test server hands out the SMS code it sent to this number.
		in(code, R.id.message_code, App.server.smsCode("13900003333"));
		code.findViewById(R.id.next_button).performClick();
		// waitFor polls the latest toast until it says the gesture has been closed, i.e. the login
		// cleared the stored lock.
		App.waitFor(() -> "手势密码已关闭".equals(toast()), 5000);
		// back on the main screen: asked to draw a new gesture, not to unlock one that is gone
		shadowOf(main.get()).clearNextStartedActivities();
		// The started-activity queue was cleared just above, so next can only return what this
		// return to the foreground starts, not screens queued by the registration.
		main.restart().start().resume();
		Activity next = next(main.get());
		assertEquals(CreateGesturePasswordActivity.class, next.getClass());
		// getIntExtra gives 0 when the extra is missing, so this also proves the create screen was
		// opened with a mode.
		assertEquals(3, next.getIntent().getIntExtra("mode", 0));
	}

	@Test
	public void wrongPatterns() throws Exception {
		login();
		set("1235");
		Activity unlock = open(UnlockGesturePasswordActivity.class, "modifyGesturesPassword", "check");
		// On the check screen the back key is consumed: onKeyDown returns true.
		assertTrue(unlock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// A two-cell stroke only gives a toast and is not counted, as the next wrong pattern still
		// leaves four tries.
		draw(unlock, LOCK, "12");
		assertEquals("输入长度不够，请重试", toast());
		draw(unlock, LOCK, "9875");
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		// Four more wrong patterns after the first bring the count from 4 to 0.
		for (int i = 0; i < 4; i++) {
			idle(3);
			draw(unlock, LOCK, "9875");
		}
		assertEquals("密码错误，还可以再输入0次", text(unlock, R.id.gesturepwd_unlock_text));
		// the fifth asks whether to log in again, and input stops for 30 seconds
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Three more seconds after the fifth failure, the pad is disabled.
		idle(3);
		assertFalse(unlock.findViewById(LOCK).isEnabled());
		// Thirty seconds on, the pad takes input again and the right pattern unlocks.
		idle(30);
		draw(unlock, LOCK, "1235");
		assertEquals("解锁成功", toast());
	}

	@Test
	public void leavingALockedOutScreenStartsTheCountAgain() throws Exception {
		login();
		set("1235");
		// The intent has no component; buildActivity sets it to the class given.
		Intent check = new Intent().putExtra("modifyGesturesPassword", "check");
		ActivityController<UnlockGesturePasswordActivity> first = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, check).setup();
		// Five wrong patterns, each after a pause, reach the lockout on the first screen.
		for (int i = 0; i < 5; i++) {
			idle(3);
			draw(first.get(), LOCK, "9875");
		}
		idle(3);
		assertFalse(first.get().findViewById(LOCK).isEnabled());
		first.pause().stop().destroy();
		// A new screen built after the old one is destroyed starts its count again at five tries,
		// so the first wrong pattern leaves four.
		ActivityController<UnlockGesturePasswordActivity> second = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, check).setup();
		draw(second.get(), LOCK, "9875");
		assertEquals("密码错误，还可以再输入4次", text(second.get(), R.id.gesturepwd_unlock_text));
		second.pause().stop().destroy();
	}

	@Test
	public void forgottenGestureLogsInAgainAndClearsIt() throws Exception {
		login();
		set("1235");
		Activity unlock = open(UnlockGesturePasswordActivity.class, "modifyGesturesPassword", "check");
		unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		IntentForResult asked = shadowOf(unlock).getNextStartedActivityForResult();
		Activity login = App.open(asked.intent);
		// The token before the wrong password, to show that a failed login leaves it in place.
		String token = config().getToken();
		in(login, R.id.phone, "13800138000");
		in(login, R.id.password, "abc123456");
		assertEquals("手机号或密码错误", tap(login, R.id.login));
		assertEquals(token, config().getToken());
		in(login, R.id.password, "abc12345");
		assertEquals("验证成功", tap(login, R.id.login));
		App.waitFor(() -> "手势密码已关闭".equals(toast()), 5000);
		// Once the login screen's result is delivered, the unlock screen finishes without a
		// pattern being drawn.
		back(unlock, asked, login);
		assertTrue(unlock.isFinishing());
		// The lock is cleared in both places that hold it: the saved flag and the pattern string.
		assertFalse(config().getPatterFlag());
		assertNull(QiYiRongAplication.getInstence().getLockPatternUtils().getLockPaternString());
	}

	@Test
	public void loginBringsTheLockBack() throws Exception {
		login();
		set("1478");
		// on a phone that has not got the lock, logging in fetches it
		QiYiRongAplication.getInstence().getLockPatternUtils().clearLock();
		// The flag is cleared along with the pattern, so this phone looks like one that has never
		// had a lock.
		config().savePatterFlag(false);
		App.login("13800138000", "abc12345");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity unlock = next(main);
		draw(unlock, LOCK, "1478");
		assertEquals("解锁成功", toast());
	}

	@Test
	public void lockPatternCheckScreenKeepsBack() throws Exception {
		// The check screen shows the create pad id, so PAD finds its pattern view.
		Activity check = open(LockPatternCheckActivity.class);
		assertTrue(check.findViewById(PAD).isShown());
		// Back is not allowed to close this screen; it stays unfinished.
		check.onBackPressed();
		assertFalse(check.isFinishing());
	}

	/** Registers the mobile from the mine tab and gives the screen that registration opens (main is stopped). */
	private static Activity register(ActivityController<MainActivity> main, String mobile) throws Exception {
		// The register button on the mine tab opens the registration screen.
		main.get().findViewById(R.id.mine_register).performClick();
		// Main is stopped as it would be under the new screen; callers resume it later to play a
		// return.
		main.pause().stop();
		Activity reg = next(main.get());
		in(reg, R.id.etRegisterPhone, mobile);
		in(reg, R.id.etImage_code, captcha(reg, R.id.image_code_image));
		tap(reg, R.id.message_code_button);
		in(reg, R.id.message_code, App.server.smsCode(mobile));
		// Ticks the agreement box; without it the next step is refused.
		reg.findViewById(R.id.is_read).performClick();
		tap(reg, R.id.next_button);
		// The set-password screen is started for a result; its request is opened as the next
		// screen.
		Activity set = App.open(shadowOf(reg).getNextStartedActivityForResult().intent);
		in(set, R.id.setPassword, "pass1234");
		in(set, R.id.repeatPassword, "pass1234");
		tap(set, R.id.btNext);
		// After the password is set, the gesture create screen started for a result is opened and
		// returned.
		return App.open(shadowOf(set).getNextStartedActivityForResult().intent);
	}

	/** A lock made on the create screen: drawn, confirmed by drawing it again, saved. */
	private static void set(String cells) throws Exception {
		// The create screen opened directly, with no extras.
		Activity create = open(CreateGesturePasswordActivity.class);
		draw(create, PAD, cells);
		create.findViewById(R.id.right_btn).performClick();
		draw(create, PAD, cells);
		assertEquals("手势密码设置成功", tap(create, R.id.right_btn));
	}
}
