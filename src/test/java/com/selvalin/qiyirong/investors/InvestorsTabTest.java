/*
 * Drives the investors tab of the main screen under Robolectric against the local service, which
 * is started once for the class and stopped after it. Each test reaches the tab through
 * investorsTab and finds the person or institution list on the tab's pager with list. It reads
 * rows through row, which asks the adapter for a fresh view, so a row shows the adapter's data at
 * that moment. Detail screens are reached by clicking a row and opening the intent the main screen
 * started. Follow state is checked both in the detail's label and in the list row's icon resource.
 */
package com.selvalin.qiyirong.investors;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The investors tab, an investor's or institution's detail, follows, followed projects, recommending. */
@RunWith(RobolectricTestRunner.class)
public class InvestorsTabTest {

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
	public void peopleAndInstitutionListsPageAndRefresh() throws Exception {
		Activity main = investorsTab();
		ListView people = list(main, 0);
		// header + 10 rows of the first page + footer
		assertEquals("王建国", text(row(people, 1), R.id.theInvestorPone));
		// Clicking the footer loads the next page; 13 items means 11 rows between header and
		// footer, so the second page held one row.
		footer(people).performClick();
		App.waitFor(() -> people.getCount() == 13, 10000);
		assertEquals("许静", text(row(people, 11), R.id.theInvestorPone));
		// a refresh replaces the rows with the first page again
		pull(people);
		// Back to 12 items: the refresh dropped the row that page 2 had added.
		App.waitFor(() -> people.getCount() == 12, 10000);
		footer(people).performClick();
		App.waitFor(() -> people.getCount() == 13, 10000);
		// all 11 are held: a further pull asks for nothing and says so
		footer(people).performClick();
		assertEquals("没有更多了", text(footer(people), R.id.xlistview_footer_hint_textview));

		// The institution list is the pager's second page, and it is read only after this switch.
		main.findViewById(R.id.rbInstitu).performClick();
		ListView firms = list(main, 1);
		// 4 items are the header, two institutions and the footer.
		assertEquals(4, firms.getCount());
		assertEquals("星河资本", text(row(firms, 1), R.id.theInvestorPone));
		assertEquals("远景创投", text(row(firms, 2), R.id.theInvestorPone));
	}

	@Test
	public void investorDetailCasesAndFollow() throws Exception {
		App.login("13800138000", "abc12345");
		Activity main = investorsTab();
		ListView people = list(main, 0);
		Activity info = openRow(main, people, 1);
		// The detail fills in only after its request answers, so the test waits on the name
		// instead of asserting at once.
		App.waitFor(() -> "王建国".equals(text(info, R.id.tvCasePhone)), 10000);
		assertEquals("5000000元", text(info, R.id.tvCInventor_money));
		ListView cases = (ListView) info.findViewById(R.id.LVcase);
		assertEquals("云端物流", text(row(cases, 2), R.id.tvTitleCase));
		assertEquals("3000000元", text(row(cases, 2), R.id.tvMoneyCase));

		// the seed has this user following him: unfollow, then follow again; the list row follows suit
		TextView follow = (TextView) info.findViewById(R.id.tvFocusOn);
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		App.waitFor(() -> "加关注".equals(follow.getText().toString()), 10000);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// The pause lets the list's adapter catch up before its row is drawn again with the
		// add-follow icon.
		App.settle(200);
		assertEquals(R.drawable.focuson_icon, icon(row(people, 1)));
		follow.performClick();
		App.waitFor(() -> "取消关注".equals(follow.getText().toString()), 10000);
		assertEquals("加关注成功", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.tvInvestment_).performClick();
		App.settle(200);
		// The investment tab shows the investor's stated approach in show_text.
		assertEquals("投人为先，关注团队的执行力。", text(info, R.id.show_text));
		info.findViewById(R.id.tvCase).performClick();
		App.settle(200);
		// a success case opens its page; 更多资料 opens the basic details
		cases.performItemClick(row(cases, 2), 2, 2);
		// The case click starts a screen whose intent carries the case page's address as its url
		// extra.
		assertEquals("http://mob.app.example/case/1.html", shadowOf(info).getNextStartedActivity().getStringExtra("url"));
		info.findViewById(R.id.rlBasicInfor).performClick();
		Activity basic = App.open(shadowOf(info).getNextStartedActivity());
		assertEquals("12家企业", text(basic, R.id.tvSUinvestment));
		assertEquals("上海 杭州 ", text(basic, R.id.tvSUCity));

		// following from the list's own icon; both follows are kept by the service
		assertEquals(R.drawable.focuson_icon, icon(row(people, 2)));
		// The row's own icon sends the follow, and the icon turns to focusof_icon once the answer
		// comes.
		row(people, 2).findViewById(R.id.ivisAdd).performClick();
		App.waitFor(() -> icon(row(people, 2)) == R.drawable.focusof_icon, 10000);
		// A newly built main screen loads the list again, so both icons here come from what the
		// service stored and not from the first screen's adapter.
		ListView again = list(investorsTab(), 0);
		assertEquals(R.drawable.focusof_icon, icon(row(again, 1)));
		assertEquals(R.drawable.focusof_icon, icon(row(again, 2)));
	}

	@Test
	public void followNeedsLogin() throws Exception {
		// There is no login here, so the follow requests are answered as a dropped session.
		Activity main = investorsTab();
		ListView people = list(main, 0);
		row(people, 1).findViewById(R.id.ivisAdd).performClick();
		// the request's progress dialog shows first; the answer brings the confirm dialog
		TextView title = App.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
				: (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_title), 10000);
		assertEquals("您已经掉线了", title.getText().toString());
		Activity info = openRow(main, people, 1);
		TextView follow = (TextView) info.findViewById(R.id.tvFocusOn);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		// From the detail screen the same refusal comes as a toast instead of a dialog, and the
		// label stays unchanged.
		App.waitFor(() -> "您已经掉线了，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("加关注", follow.getText().toString());
	}

	@Test
	public void followedProjectsAndRecommendingMine() throws Exception {
		App.login("13800138000", "abc12345");
		Activity main = investorsTab();
		Activity info = openRow(main, list(main, 0), 1);
		App.waitFor(() -> "王建国".equals(text(info, R.id.tvCasePhone)), 10000);
		info.findViewById(R.id.Tv_project).performClick();
		// The followed-projects page is built inside the detail's pager after the tab click, so
		// the wait returns the list only once it exists and holds a row past its header and
		// footer.
		ListView projects = App.waitFor(() -> {
			View page = ((ViewGroup) info.findViewById(R.id.project_InfoVpager)).findViewById(R.id.listview);
			return page != null && ((ListView) page).getCount() > 2 ? (ListView) page : null;
		}, 10000);
		assertEquals("【智能仓储机器人】", text(row(projects, 1), R.id.master));
		projects.performItemClick(row(projects, 1), 1, 1);
		Intent detail = shadowOf(info).getNextStartedActivity();
		// The regex strips everything up to the last dot, leaving only the simple class name to
		// compare.
		assertEquals("ProjectDetailActivity", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("1", detail.getStringExtra("id"));

		info.findViewById(R.id.tvCoverProject).performClick();
		Activity mine = App.open(shadowOf(info).getNextStartedActivity());
		ListView own = (ListView) mine.findViewById(R.id.coveListView);
		// The recommend screen lists the logged-in user's own projects, here exactly one.
		App.waitFor(() -> own.getCount() == 1, 10000);
		assertEquals("智能仓储机器人", text(row(own, 0), R.id.tvProjectName));
		own.performItemClick(row(own, 0), 0, 0);
		Activity send = App.open(shadowOf(mine).getNextStartedActivity());
		assertTrue(text(send, R.id.etProjectContent).contains("《智能仓储机器人》"));
		assertEquals("王建国", text(send, R.id.etSendphone));
		App.settle(1000);
		EditText code = (EditText) send.findViewById(R.id.etDmsverification);
		// An empty code is refused on the spot: the toast is read without waiting, so no request
		// is involved.
		send.findViewById(R.id.btSendnotice).performClick();
		assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
		code.setText("abcd");
		send.findViewById(R.id.btSendnotice).performClick();
		// A wrong code goes to the service and comes back refused.
		App.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The service's last issued captcha is the right code.
		code.setText(App.server.lastCaptcha());
		send.findViewById(R.id.btSendnotice).performClick();
		App.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A successful send closes both the sending screen and the project picker.
		assertTrue(send.isFinishing() && mine.isFinishing());
	}

	@Test
	public void institutionDetailTabsAndFollow() throws Exception {
		App.login("13800138000", "abc12345");
		Activity main = investorsTab();
		main.findViewById(R.id.rbInstitu).performClick();
		ListView firms = list(main, 1);
		Activity info = openRow(main, firms, 1);
		App.waitFor(() -> "星河资本".equals(text(info, R.id.tvCasePhone)), 10000);
		// The strategy text sits on one page of the vpGovernment pager, which can hold several
		// built pages, so the wait scans every child for a shown show_text with the expected text.
		info.findViewById(R.id.tvStrategy).performClick();
		App.settle(200);
		ViewGroup pager = (ViewGroup) info.findViewById(R.id.vpGovernment);
		App.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i).findViewById(R.id.show_text);
				if (page != null && page.isShown() && "单笔500万至3000万。".equals(((TextView) page).getText().toString())) {
					return true;
				}
			}
			return false;
		}, 3000);
		TextView follow = (TextView) info.findViewById(R.id.tvGfocusOn);
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		App.waitFor(() -> "加关注".equals(follow.getText().toString()), 10000);
		App.settle(200);
		// Unfollowing from the institution's screen also redraws its row in the list with the
		// add-follow icon.
		assertEquals(R.drawable.focuson_icon, icon(row(firms, 1)));
	}

	private static Activity investorsTab() {
		// Builds and fully starts a new main screen each time, so every call gets freshly loaded
		// lists.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_user).performClick();
		// 12 items are the header, the first 10 investors and the footer; list may return null
		// until the pager has built page 0, so the check guards for that.
		App.waitFor(() -> list(main, 0) != null && list(main, 0).getCount() == 12, 10000);
		return main;
	}

	/** The list on page i of the tab's pager, once it has rows. */
	private static ListView list(Activity main, int i) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.Investment_VPager);
		// A page the pager has not built yet gives null, which lets callers poll until it exists.
		if (pager.getChildCount() <= i) {
			return null;
		}
		ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listview);
		App.waitFor(() -> list.getCount() > 2, 10000);
		return list;
	}

	private static Activity openRow(Activity from, ListView list, int position) throws Exception {
		// The click goes through the list with a freshly drawn row, and the screen that click
		// started from the given activity is then opened.
		list.performItemClick(row(list, position), position, position);
		return App.open(shadowOf(from).getNextStartedActivity());
	}

	private static View footer(ListView list) {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	/** The row the list shows at a position (its header counted), as its adapter draws it now. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static int icon(View row) {
		// Robolectric's drawable shadow gives the resource the follow icon was made from; the
		// tests expect focuson_icon for not followed and focusof_icon for followed.
		return shadowOf(((ImageView) row.findViewById(R.id.ivisAdd)).getDrawable()).getCreatedFromResId();
	}

	/** A finger pulling the list down from its top, far enough to refresh. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The finger starts 50 px in and 10 px below the list's top-left corner on screen.
		float x = at[0] + 50, y = at[1] + 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 20 ms apart and each 40 px lower, carry the finger 400 px down; the up event
		// at 300 ms ends the gesture there.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 400, 0));
	}
}
