/*
 * Tests of the launch path: the splash leading to the first-run guide or the main screen,
 * switching main tabs, and the prompt for a newer version. The class declares its own static up,
 * which hides Ui.up, so JUnit runs only this one. It starts the stub server from a copy of the
 * seed data whose version entry is raised, while Ui.down still stops the server. afterSplash
 * starts the splash and opens whatever screen it launches, so a test can call it twice to act as a
 * second run.
 */
package com.selvalin.qiyirong.project;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.StartActivity;
import com.selvalin.qiyirong.control.activity.WellcomeActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.control.fragment.TabInformationFragment;
import com.selvalin.qiyirong.control.fragment.TabProjectFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the first-run guide, the version check and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Ui {

	/** Shadows up: the service offers a newer version (1.1) than the app's 1.0. */
	@BeforeClass
	public static void up() throws Exception {
		// The seed is read from a path relative to the working directory, so the tests must run
		// from the project root.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")),
				StandardCharsets.UTF_8));
		// Only the versions entry "2" is changed in memory; the file on disk is left as it is.
		seed.getJSONObject("versions").put("2", "1.1");
		// A temporary copy carries the changed seed, so other classes still start from the
		// original data.
		File data = File.createTempFile("seed", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubserver.data", data.getPath());
		App.startServer();
		// The property is cleared right after the start, so later server starts use the default
		// data.
		System.clearProperty("stubserver.data");
	}

	/** The screen the splash opens after its delay, opened as the system would. */
	private static Activity afterSplash() throws Exception {
		// setup() runs create, start and resume, which starts the splash's delayed launch of the
		// next screen.
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = App.waitFor(() -> shadowOf(start).getNextStartedActivity(), 10000);
		// The splash finishes itself after launching, which the test waits for before opening the
		// next screen.
		App.waitFor(() -> start.isFinishing(), 1000);
		return App.open(next);
	}

	@Test
	public void firstRunShowsGuideThenMainTabsSwitch() throws Exception {
		// Preferences are fresh in every test, so the splash treats this as a first run and shows
		// the guide.
		Activity guide = afterSplash();
		assertTrue(guide instanceof WellcomeActivity);
		guide.findViewById(R.id.image_intent).performClick();
		assertTrue(guide.isFinishing());
		Activity main = App.open(shadowOf(guide).getNextStartedActivity());
		assertEquals("项目", text(main, R.id.layout_title_view_title));
		((RadioButton) main.findViewById(R.id.rb_tab_trends)).setChecked(true);
		// Each tab switch gets a short pause before the title and pages are checked.
		App.settle(300);
		assertEquals("资讯", text(main, R.id.layout_title_view_title));
		assertFalse(page(main, TabProjectFragment.class).isShown());
		assertTrue(page(main, TabInformationFragment.class).isShown());
		((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
		App.settle(300);
		assertEquals("我的", text(main, R.id.layout_title_view_title));
	}

	@Test
	public void laterRunSkipsGuideAndOffersNewVersion() throws Exception {
		// The first splash marks the guide as seen; it is closed so the second run reaches the
		// main screen.
		afterSplash().finish();
		Activity main = afterSplash();
		assertTrue(main instanceof MainActivity);
		// Several dialogs may have been shown, so the wait returns the one that is showing and has
		// the hint_info view.
		Dialog prompt = App.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.hint_info) != null) {
					return d;
				}
			}
			return null;
		}, 10000);
		assertEquals("检测到你有新版本", text(prompt.getWindow().getDecorView(), R.id.dialog_text_title));
		// Accepting closes the prompt and starts a VIEW intent for the download address.
		prompt.findViewById(R.id.exit_oks).performClick();
		assertFalse(prompt.isShowing());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.app-host.example/download/app.apk", download.getDataString());
	}
}
