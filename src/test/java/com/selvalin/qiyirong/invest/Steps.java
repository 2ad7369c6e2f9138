package com.selvalin.qiyirong.invest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.preference.LoginConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's steps between screens, for this package's tests. */
final class Steps {

	private Steps() {
	}

	interface Step {
		void on(Activity screen) throws Exception;
	}

	/** Logs in; LoginConfig keeps its first Application's preferences in a static, dropped first. */
	static void login(String mobile) throws Exception {
		Field instance = LoginConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowToast.reset();
		App.login(mobile, "abc12345");
	}

	/** The detail screen as the projects tab's lists open it, once the given button is shown. */
	static Activity detail(String pid, int type, int button) {
		Activity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("id", pid).putExtra("type", type)).setup().get();
		App.waitFor(() -> shown(detail.getWindow().getDecorView(), v -> v.getId() == button), 10000);
		return detail;
	}

	static String nextName(Activity from) {
		return App.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000).getComponent().getShortClassName()
				.replaceAll(".*\\.", "");
	}

	/** Runs a screen that the caller started for a result, and hands its result back. */
	static void forResult(Activity caller, Step step) throws Exception {
		Intent asked = App.waitFor(() -> shadowOf(caller).getNextStartedActivityForResult(), 10000).intent;
		shadowOf(caller).getNextStartedActivity();
		Activity picker = App.open(copy(asked));
		step.on(picker);
		shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), copy(shadowOf(picker).getResultIntent()));
	}

	/** The intent as another screen gets it on a phone: its extras go through a parcel. */
	private static Intent copy(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Lets the screen's own delay pass. */
	static void delay(long millis) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps the view and waits for the toast. */
	static void tap(Activity screen, int id, String toast) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		toast(toast);
	}

	static void toast(String text) {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Checks the message of the confirm dialog shown and taps its confirm button. */
	static void confirm(String message) {
		Dialog dialog = App.waitFor(() -> ShadowDialog.getLatestDialog(), 10000);
		org.junit.Assert.assertEquals(message, ((TextView) dialog.findViewById(R.id.hint_info)).getText().toString());
		dialog.findViewById(R.id.exit_oks).performClick();
	}

	/** What the service answers the logged-in user on an API path. */
	static JSONObject ask(Activity any, String path) {
		return JSON.parseObject(MHttpClient.get(any, "http://mobapi.app.example" + path + (path.contains("?") ? "&" : "?")
				+ "tokenid=" + LoginConfig.getInstance(any).getToken()));
	}

	static ListView list(Activity screen) {
		return (ListView) shown(screen.getWindow().getDecorView(), v -> v instanceof ListView);
	}

	/** Taps the row with the text in the choice list of a popup window. */
	static void choose(String text) {
		App.waitFor(() -> {
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			for (String name : windows.getViewRootNames()) {
				ArrayList<View> found = new ArrayList<View>();
				windows.getRootView(name).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
				for (View v : found) {
					if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
						return v;
					}
				}
			}
			return null;
		}, 10000).performClick();
	}

	/** Taps the shown view with the id (the detail's pages reuse ids of its bottom bar). */
	static void click(Activity screen, int id) {
		App.waitFor(() -> shown(screen.getWindow().getDecorView(), v -> v.getId() == id), 5000).performClick();
	}

	private static View shown(View v, Predicate<View> which) {
		if (which.test(v) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), which);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
