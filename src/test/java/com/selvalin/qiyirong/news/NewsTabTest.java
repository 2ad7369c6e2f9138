/*
 * Checks the news tab of the main screen: the banner, the two lists on the lower pager with
 * paging, the end of list and pull-to-refresh, a news item's detail with its pictures and share
 * panel, banner taps into the image browser, and the tab rebuilt after recreate. newsTab opens the
 * tab and waits until the first list holds 12 items. list, row, title and footer reach into the
 * lower pager's pages, and pull fakes a downward drag.
 */
package com.selvalin.qiyirong.news;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.control.wedgets.MyDrawble;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news tab, its banner and two lists, a news item's detail with its images, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	@BeforeClass
	public static void start() throws Exception {
		App.startServer();
	}

	@AfterClass
	public static void stop() {
		App.stopServer();
	}

	@Before
	public void fresh() throws Exception {
		App.fresh();
	}

	@Test
	public void bannerAndListsPageAndRefresh() throws Exception {
		Activity main = newsTab();
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.view_group)).getChildCount());
		ListView news = list(main, 0);
		assertEquals("平台年度报告发布", title(news, 1));
		// A footer click asks for the next page, which takes the count from 12 to 14, with the new
		// title at position 12.
		footer(news).performClick();
		App.waitFor(() -> news.getCount() == 14, 10000);
		assertEquals("股权众筹新规解读", title(news, 12));
		// the last page is in: a further pull asks for nothing and says so
		footer(news).performClick();
		assertEquals("没有更多了", ((TextView) news.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		((ViewGroup) main.findViewById(R.id.radiougroup)).getChildAt(1).performClick();
		ListView events = list(main, 1);
		// The activity list's 5 items already show the end hint, so they fit on a single page.
		assertEquals(5, events.getCount());
		assertEquals("公益徒步活动", title(events, 1));
		assertEquals("没有更多了", ((TextView) events.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		// pulling the page down reloads the banner and both lists from their first page
		pull(main.findViewById(R.id.moreScroll));
		// The count dropping back to 12, with the first title again at position 1, shows the list
		// restarted from its first page.
		App.waitFor(() -> news.getCount() == 12, 10000);
		assertEquals("平台年度报告发布", title(news, 1));
	}

	@Test
	public void newsDetailWithImagesAndShare() throws Exception {
		Activity main = newsTab();
		ListView news = list(main, 0);
		news.performItemClick(row(news, 1), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("行业资讯", intent.getStringExtra("title"));
		// on a slow network, sharing before the item has arrived
		java.util.List<Runnable> slow = new java.util.ArrayList<>();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(slow::add);
		Activity detail = App.open(intent);
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
		detail.findViewById(R.id.layout_title_view_right_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
		// The held tasks now run on the AsyncTask pool, and the item must still fill the screen
		// after the early share.
		slow.forEach(android.os.AsyncTask.THREAD_POOL_EXECUTOR::execute);
		TextView body = (TextView) detail.findViewById(R.id.intruduce);
		App.waitFor(() -> body.getText().toString().contains("感谢每一位用户"), 10000);
		assertEquals("平台年度报告发布", text(detail, R.id.news_title));
		assertEquals("本平台", text(detail, R.id.name));
		assertEquals("行业资讯", text(detail, R.id.layout_title_view_title));
		// the picture in the text and the item's own picture both arrive
		ImageSpan picture = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
		App.waitFor(() -> ((MyDrawble) picture.getDrawable()).bitmap, 10000);
		App.waitFor(() -> ((ImageView) detail.findViewById(R.id.image)).getDrawable(), 10000);

		detail.findViewById(R.id.layout_title_view_right_share).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.weixin).performClick();
		assertFalse(share.isShowing());

		// an item of the activity list opens under its own title
		((ViewGroup) main.findViewById(R.id.radiougroup)).getChildAt(1).performClick();
		ListView events = list(main, 1);
		events.performItemClick(row(events, 1), 1, 1);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("公告", intent.getStringExtra("title"));
		// Row 1 of the activity list opens with the title 公告 and newId "15".
		assertEquals("15", intent.getStringExtra("newId"));
	}

	@Test
	public void bannerTapOpensImagesAndTheirLink() throws Exception {
		Activity main = newsTab();
		App.tap(main, main.findViewById(R.id.view_pager_top));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The started intent carries the banner position that was on screen, which picks both the
		// counter text and the expected link below.
		int shown = intent.getIntExtra("position", -1);
		Activity browser = App.open(intent);
		// The counter is 1-based: position 0 shows "1/3".
		assertEquals((shown + 1) + "/3", text(browser, R.id.poster_pages_tv));
		ViewGroup pager = (ViewGroup) browser.findViewById(R.id.view_pager);
		// The browser tags each page image with its position, so findViewWithTag(shown) finds the
		// image that is on screen.
		ImageView image = (ImageView) pager.findViewWithTag(shown);
		App.waitFor(() -> image.getDrawable(), 10000);
		// Tapping the loaded image starts a screen with that banner's link, indexed by position in
		// links, and finishes the browser.
		App.tap(browser, image);
		String[] links = { "http://mob.app.example/news/detail.html?id=1", "http://mob.app.example/news/detail.html?id=2",
				"http://mob.app.example/activity/index.html" };
		assertEquals(links[shown], shadowOf(browser).getNextStartedActivity().getStringExtra("url"));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void newsTabComesBackWhenTurned() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.rb_tab_trends).performClick();
		App.waitFor(() -> list(screen.get(), 0) != null, 10000);
		// the news pages saved with the screen are made anew by the system
		screen.recreate();
		App.settle(1000);
		ListView news = App.waitFor(() -> list(screen.get(), 0), 10000);
		assertEquals("平台年度报告发布", title(news, 1));
	}

	private static Activity newsTab() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_trends).performClick();
		App.waitFor(() -> ((ViewGroup) main.findViewById(R.id.view_group)).getChildCount() > 0 && list(main, 0) != null
				&& list(main, 0).getCount() == 12, 10000);
		return main;
	}

	/** The list on page i of the lower pager, once it has rows. */
	private static ListView list(Activity main, int i) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.view_pager_bottom);
		// Returns null while the pager does not yet have page i, so callers can wait on a non-null
		// result.
		if (pager.getChildCount() <= i) {
			return null;
		}
		ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.infomation_list);
		// The list is returned only once its count exceeds two.
		App.waitFor(() -> list.getCount() > 2, 10000);
		return list;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row for any position, whether or not it
		// is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
	}

	private static View footer(ListView list) {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	/** A finger pulling the page down from its top, far enough to refresh, then the code's own delay. */
	private static void pull(View v) {
		// The finger starts 50 px right of and 10 px below the view's top-left corner. Ten moves
		// of 40 px, 20 ms apart, bring it 400 px down, and it lifts at 300 ms. settle(3100) then
		// lets the refresh delay pass.
		long t = SystemClock.uptimeMillis();
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + 50, y = at[1] + 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 400, 0));
		App.settle(3100);
	}
}
