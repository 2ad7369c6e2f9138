package com.selvalin.qiyirong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.preference.LoginConfig;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Test helpers: the stub server in-process, and driving the main looper while the app works. */
public final class App {

	/** The running stub server, for tests that read what it issued (an SMS code) or kept. */
	public static StubServer server;

	private App() {
	}

	/** Starts the stub server on a free loopback port; the JVM's proxy setting sends the app's HTTP to it. */
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	public static void stopServer() {
		server.stop();
	}

	/**
	 * For a test's @Before: the statics a new process starts without. They outlive each test's
	 * Application, so LoginConfig would keep an earlier test's preferences (its token) and the facade
	 * an earlier main screen's mediators (their rows and pages, shown before the new screen's own).
	 */
	public static void fresh() throws Exception {
		for (Class<?> type : new Class<?>[] { LoginConfig.class, org.puremvc.java.patterns.facade.Facade.class,
				org.puremvc.java.core.Model.class, org.puremvc.java.core.View.class, org.puremvc.java.core.Controller.class }) {
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		com.selvalin.qiyirong.aplication.QiYiRongAplication.aplicationCaface =
				com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface.getInstance();
	}

	/** Runs the main looper until the supplier gives a value (or true), or fails after the bound. */
	public static <T> T waitFor(Supplier<T> value, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			T got = value.get();
			if (got != null && !Boolean.FALSE.equals(got)) {
				return got;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets background requests and posted work finish for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through the login screen as a user does, and waits until the user's details have arrived. */
	public static void login(String mobile, String password) throws Exception {
		Activity screen = Robolectric.buildActivity(UnLoginActivity.class,
				new Intent().putExtra("action", "nomal")).setup().get();
		((EditText) screen.findViewById(R.id.phone)).setText(mobile);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.login).performClick();
		waitFor(() -> screen.isFinishing(), 10000);
		if (LoginConfig.getInstance(screen).getToken().isEmpty()) {
			throw new AssertionError("not logged in");
		}
	}

	/** Opens the screen that the given one started last. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = waitFor(() -> shadowOf(from).peekNextStartedActivity(), 10000);
		shadowOf(from).getNextStartedActivity();
		return open(intent);
	}

	/** A finger's tap on the middle of the view: a touch down and up at one point, delivered to the screen, and the click it posts. */
	public static void tap(Activity screen, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text that the TextView of the given id under root shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
