/*
 * Tests the collect button and share panel on a project detail opened through Ui's main() and
 * detail(). Logged in, the first collect succeeds and any later collect reports an earlier one,
 * even on a newly opened detail. Logged out, the click starts the login screen, and once login
 * finishes the same detail can collect. collect clears the toasts, clicks, and waits for a new
 * toast.
 */
package com.selvalin.qiyirong.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Collecting a project from its detail, logged in and out, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class CollectShareTest extends Ui {

	private static String collect(Activity detail) {
		// Reset first, so that waitFor sees only the toast from this click and not one left by an
		// earlier collect.
		ShadowToast.reset();
		detail.findViewById(R.id.layout_title_view_right_collect).performClick();
		return App.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000);
	}

	@Test
	public void collectOnceThenShare() throws Exception {
		App.login("13800138000", "abc12345");
		Activity detail = detail(main(), 1);
		ImageView icon = detail.findViewById(R.id.layout_title_view_right_collect);
		// The icon is compared by the resource it was made from: collection_pre_icon appears only
		// after a successful collect.
		assertNotEquals(R.drawable.collection_pre_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("收藏成功", collect(detail));
		assertEquals(R.drawable.collection_pre_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("你已经收藏过", collect(detail));
		// the service keeps it: the project opened again shows it collected
		Activity again = detail(main(), 1);
		App.settle(500);
		assertEquals("你已经收藏过", collect(again));

		again.findViewById(R.id.layout_title_view_right_share).performClick();
		PopupWindow sheet = shadowOf(again.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.weixin).performClick();
		assertFalse(sheet.isShowing());
	}

	@Test
	public void loggedOutCollectAsksForLoginFirst() throws Exception {
		Activity detail = detail(main(), 2);
		detail.findViewById(R.id.layout_title_view_right_collect).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(UnLoginActivity.class.getName(), login.getComponent().getClassName());
		App.settle(500);
		// Logged out, the click only starts the login screen and shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		Activity screen = App.open(login);
		type(screen, R.id.phone, "13800138000");
		type(screen, R.id.password, "abc12345");
		screen.findViewById(R.id.login).performClick();
		App.waitFor(() -> screen.isFinishing(), 10000);
		App.settle(500);
		// The detail opened before login collects without being reopened.
		assertEquals("收藏成功", collect(detail));
	}
}
