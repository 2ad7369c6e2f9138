package com.selvalin.qiyirong.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.control.adapter.ProjectAdapter;
import com.selvalin.qiyirong.preference.LoginConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Base of this package's tests: the stub server per class, fresh preferences per test, helpers. */
abstract class Ui {

	@BeforeClass
	public static void up() throws Exception {
		App.startServer();
	}

	@AfterClass
	public static void down() {
		App.stopServer();
	}

	/**
	 * LoginConfig keeps the preferences of the first Application it saw in a static; a test's fresh
	 * Application gets fresh preferences only once that is dropped.
	 */
	@Before
	public void freshPreferences() throws Exception {
		java.lang.reflect.Field instance = LoginConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static Activity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The list under root whose adapter is of the given type, once it has rows. */
	static ListView list(View root, Class<?> adapter) {
		return App.waitFor(() -> {
			ListView l = find(root, adapter);
			return l != null && rows(l) > 0 ? l : null;
		}, 10000);
	}

	private static ListView find(View root, Class<?> adapter) {
		if (root instanceof ListView) {
			ListAdapter a = ((ListView) root).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (adapter.isInstance(a)) {
				return (ListView) root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = find(((ViewGroup) root).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Rows of a list, without its header and footer. */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the equity list's row (1 = first) and opens the detail screen it starts, loaded. */
	static Activity detail(Activity main, int row) throws Exception {
		ListView all = list(main.getWindow().getDecorView(), ProjectAdapter.class);
		all.performItemClick(all.getChildAt(row), row, 0);
		Activity detail = App.open(shadowOf(main).getNextStartedActivity());
		App.waitFor(() -> detail.findViewById(R.id.ticher) != null, 10000);
		return detail;
	}

	/** The view of the screen's page of the given type. */
	static View page(Activity screen, Class<? extends Fragment> type) {
		for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/** The texts of the visible views under view, joined with "|". */
	static String texts(View view) {
		StringBuilder b = new StringBuilder();
		texts(view, b);
		return b.toString();
	}

	private static void texts(View view, StringBuilder b) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			b.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), b);
			}
		}
	}

	/** The code of the captcha picture the screen shows, once it shows one. */
	static String captcha(Activity screen) {
		ImageView picture = screen.findViewById(R.id.image_identifying);
		App.waitFor(() -> picture.getDrawable() != null, 5000);
		return App.server.lastCaptcha();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
