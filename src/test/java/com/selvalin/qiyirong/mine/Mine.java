package com.selvalin.qiyirong.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.robolectric.Robolectric;

/** What the tests of the Mine tab's screens share: reaching the tab logged in, and following a tap. */
final class Mine {

	private Mine() {
	}

	/** Logs in, starts the main screen and opens its fourth tab, waiting for the user's summary. */
	static Activity tab(String mobile) throws Exception {
		App.login(mobile, "abc12345");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_mine).performClick();
		App.waitFor(() -> main.findViewById(R.id.LLlogin_status).isShown(), 10000);
		return main;
	}

	/** Taps the view and returns the intent of the screen it starts. */
	static Intent tap(Activity from, View view) {
		view.performClick();
		return App.waitFor(() -> shadowOf(from).getNextStartedActivity(), 5000);
	}

	/** Taps the view and opens the screen it starts. */
	static Activity open(Activity from, View view) throws Exception {
		return App.open(tap(from, view));
	}

	/** The row view of the list at the adapter position (headers included), laid out. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 5000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A request to the service as set-up (what another screen would have done), with the user's token. */
	static String call(Activity screen, String pathAndQuery) throws Exception {
		java.net.URL url = new java.net.URL("http://mobapi.app.example" + pathAndQuery + "&tokenid="
				+ com.selvalin.qiyirong.preference.LoginConfig.getInstance(screen).getToken());
		try (java.io.InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
