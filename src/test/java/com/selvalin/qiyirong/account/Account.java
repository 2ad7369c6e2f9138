package com.selvalin.qiyirong.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.preference.LoginConfig;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the server per class, a clean start per test, and a user's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class Account {

	@BeforeClass
	public static void startServer() throws Exception {
		App.startServer();
	}

	@AfterClass
	public static void stopServer() {
		App.stopServer();
	}

	/** LoginConfig keeps its first preferences in a static: bind it to this test's application. */
	@Before
	public void fresh() throws Exception {
		Field instance = LoginConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowToast.reset();
	}

	static LoginConfig config() {
		return LoginConfig.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The main screen with its fourth tab (我的) chosen. */
	static ActivityController<MainActivity> mineTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rb_tab_mine).performClick();
		App.settle(300);
		return main;
	}

	/** A screen opened directly, with string extras as name, value. */
	static Activity open(Class<?> type, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return App.open(intent);
	}

	static void back(Activity caller, IntentForResult asked, Activity called) {
		shadowOf(caller).receiveResult(asked.intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
	}

	static void in(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String tap(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		return toast();
	}

	/** Steps of (field, text typed there or 0 for none, toast expected), each ending in a tap on the button. */
	static void checks(Activity screen, int button, Object... steps) {
		for (int i = 0; i < steps.length; i += 3) {
			if ((Integer) steps[i] != 0) {
				in(screen, (Integer) steps[i], (String) steps[i + 1]);
			}
			assertEquals(steps[i + 2], tap(screen, button));
		}
	}

	static String toast() {
		return App.waitFor(() -> ShadowToast.getTextOfLatestToast(), 5000);
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The code in the captcha picture that the screen shows. */
	static String captcha(Activity screen, int image) {
		App.waitFor(() -> ((ImageView) screen.findViewById(image)).getDrawable(), 5000);
		return App.server.lastCaptcha();
	}

	/** Draws the cells given as digits 1-9 (row by row) in one stroke on the pattern view (no padding). */
	static void draw(Activity screen, int pad, String cells) {
		View view = screen.findViewById(pad);
		App.waitFor(() -> view.getWidth() > 0, 2000);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length(); i++) {
			int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down, action, (cell % 3 + 0.5f) * view.getWidth() / 3,
					(cell / 3 + 0.5f) * view.getHeight() / 3, 0));
		}
	}
}
