package com.selvalin.qiyirong.project;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.adapter.BenefitAdapter;
import com.selvalin.qiyirong.control.adapter.ProjectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The projects tab's banner and its two lists, paged and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTabTest extends Ui {

	/** A finger pulling the view down from its top and letting go. */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 500; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void bannerListsNextPageAndRefresh() throws Exception {
		Activity main = main();
		View root = main.getWindow().getDecorView();
		ListView equity = list(root, ProjectAdapter.class);
		ListView welfare = list(root, BenefitAdapter.class);
		// 12 equity projects in pages of 10, 3 public-welfare ones
		assertEquals(10, rows(equity));
		assertEquals(3, rows(welfare));
		assertTrue(texts(equity.getChildAt(1)).contains("【智能仓储机器人】"));
		assertTrue(texts(welfare.getChildAt(1)).contains("【山区儿童图书角】"));
		// the banner: 15 listed projects, 17 users, one dot per picture
		assertEquals("15", text(main, R.id.money_2));
		assertEquals("17", text(main, R.id.money_3));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.view_group)).getChildCount());

		ScrollView scroll = main.findViewById(R.id.mMainScroll);
		scroll.scrollTo(0, 100000);
		App.waitFor(() -> rows(equity) == 12, 10000);
		assertEquals(3, rows(welfare));
		// at the last page another pull up asks for nothing and says so
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		App.settle(500);
		assertEquals(12, rows(equity));
		assertEquals("没有更多了", text(equity, R.id.xlistview_footer_hint_textview));

		scroll.scrollTo(0, 0);
		pull(scroll);
		App.waitFor(() -> rows(equity) == 10, 10000);
		assertEquals(3, rows(welfare));
	}

	/** The screen that a tap on the banner's given page opens: its class and the extra naming what it shows. */
	private static String tapBanner(Activity main, int page, String extra) {
		ViewPager banner = main.findViewById(R.id.view_pager);
		banner.setCurrentItem(page, false);
		App.tap(main, banner);
		Intent opened = shadowOf(main).getNextStartedActivity();
		return opened.getComponent().getClassName().replaceAll(".*\\.", "") + " " + opened.getStringExtra(extra);
	}

	@Test
	public void bannerTapOpensTheProjectTheNewsOrThePage() throws Exception {
		Activity main = main();
		App.waitFor(() -> ((ViewGroup) main.findViewById(R.id.view_group)).getChildCount() == 3, 10000);
		assertEquals("ProjectDetailActivity 1", tapBanner(main, 0, "id"));
		assertEquals("InformationDetailActivity 1", tapBanner(main, 1, "newId"));
		assertEquals("WebViewActivity http://mob.app.example/guide/index.html", tapBanner(main, 2, "url"));
	}

	/** Taps the like of the list's first row and returns the toast and the row's like count. */
	private static String like(ListView list) {
		ShadowToast.reset();
		list.getChildAt(1).findViewById(R.id.project_like).performClick();
		String toast = App.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000);
		return toast + " " + text(list.getChildAt(1), R.id.project_like);
	}

	@Test
	public void likeFromEitherListOnce() throws Exception {
		App.login("13800138000", "abc12345");
		View root = main().getWindow().getDecorView();
		ListView equity = list(root, ProjectAdapter.class);
		ListView welfare = list(root, BenefitAdapter.class);
		assertEquals("点赞成功 8", like(equity));
		assertEquals("你已经点过赞了 8", like(equity));
		assertEquals("点赞成功 31", like(welfare));
		assertEquals("你已经点过赞了 31", like(welfare));
	}
}
