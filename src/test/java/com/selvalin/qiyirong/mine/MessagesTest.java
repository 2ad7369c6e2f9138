/*
 * Opens the system-message screen from the Mine tab and checks its two fragment pages, paging, a
 * recreated screen, a notice sent to another user and the handling of a dropped session. Each test
 * starts the service fresh and stops it afterwards. Screens are reached through Mine's helpers:
 * tab logs in and shows the Mine tab, open follows a tap to the screen it starts, and row lays a
 * list out to read one child. page picks a fragment's list by its index in the fragment manager
 * and waits for an exact count, and click waits for the intent a row click starts.
 */
package com.selvalin.qiyirong.mine;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.MineSysemMessageActivity;
import com.selvalin.qiyirong.control.activity.mine.PersonalDetailsActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.preference.LoginConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** System messages from the Mine tab (and a notice sent about one's project). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void start() throws Exception {
		App.fresh();
		App.startServer();
	}

	@After
	public void stop() {
		App.stopServer();
	}

	/** The list of the message page (0 system notices, 1 project recommendations), once it holds the rows. */
	private static ListView page(Activity messages, int index, int rows) {
		// Fragments are taken by their order in the support fragment manager, so index must match
		// the order in which the screen added them.
		ListView list = ((FragmentActivity) messages).getSupportFragmentManager().getFragments().get(index).getView()
				.findViewById(R.id.listview);
		// rows + 2 counts the header and footer; because the count must match exactly, the call
		// returns only when the list holds exactly these rows.
		App.waitFor(() -> list.getCount() == rows + 2, 5000);
		return list;
	}

	private static Intent click(ListView list, int position) {
		list.performItemClick(Mine.row(list, position), position, position);
		// The intent is read from the activity that owns the list, polled until the click has
		// started a screen.
		return App.waitFor(() -> shadowOf((Activity) list.getContext()).getNextStartedActivity(), 5000);
	}

	@Test
	public void systemMessagesDetailAndDelete() throws Exception {
		Activity main = Mine.tab("13800138000");
		Activity messages = Mine.open(main, main.findViewById(R.id.system_message));
		// the first page loads with the screen's loading dialog
		assertEquals(messages, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		// The two seeded notices make 4 items.
		ListView notices = page(messages, 0, 2);
		assertEquals("平台将于本周六凌晨进行系统维护，届时暂停服务两小时。", text(Mine.row(notices, 1), R.id.content));
		Activity detail = App.open(click(notices, 2));
		assertEquals("欢迎注册本平台，完成实名认证后即可参与项目投资。", text(detail.getWindow().getDecorView(), R.id.content));
		// opening a message empties the list and loads it again
		page(messages, 0, 2);

		// Deleting the first notice leaves 3 items, and the welcome notice moves up to position 1.
		Mine.row(notices, 1).findViewById(R.id.delete).performClick();
		App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		App.waitFor(() -> notices.getCount() == 3, 5000);
		assertEquals("欢迎注册本平台，完成实名认证后即可参与项目投资。", text(Mine.row(notices, 1), R.id.content));

		((RadioGroup) messages.findViewById(R.id.tab)).getChildAt(1).performClick();
		ListView recommended = page(messages, 1, 1);
		assertEquals("陈静", text(Mine.row(recommended, 1), R.id.username));
		Intent intent = click(recommended, 1);
		// A recommendation row opens the recommended project's details screen.
		assertEquals(PersonalDetailsActivity.class.getName(), intent.getComponent().getClassName());
		Activity project = App.open(intent);
		assertEquals("社区生鲜连锁", text(project.getWindow().getDecorView(), R.id.tvProject_name));
	}

	@Test
	public void readingAMessageAfterLoadingMoreListsEachOnce() throws Exception {
		Activity main = Mine.tab("13800138000");
		// Fetching a captcha image first makes the service issue a code, which each sendnotice
		// call below then carries.
		Mine.call(main, "/common/captcha/image?x=1");
		String code = App.server.lastCaptcha();
		// Ten more notices join the two seeded ones, 12 in all, so the list needs a second page.
		for (int i = 1; i <= 10; i++) {
			Mine.call(main, "/Home/notice/sendnotice?type=0&to_uid=1&content=" + i + "&vcode=" + code);
		}
		Activity messages = Mine.open(main, main.findViewById(R.id.system_message));
		ListView notices = page(messages, 0, 10);
		// The footer loads page 2, bringing the list to 12 rows.
		notices.findViewById(R.id.xlistview_footer_content).performClick();
		page(messages, 0, 12);
		click(notices, 1);
		// the list starts again at page 1 instead of adding page 2 once more
		page(messages, 0, 10);
		// After a pause the list still holds 12 items (10 rows), so page 2 was not appended again.
		App.settle(500);
		assertEquals(12, notices.getCount());
	}

	@Test
	public void messagePagesKeepTheirKindWhenTurned() throws Exception {
		Activity main = Mine.tab("13800138000");
		// The screen is built from the intent the tap produced, so it can be recreated as on a
		// configuration change and then checked for the same page order.
		ActivityController<MineSysemMessageActivity> screen = Robolectric.buildActivity(MineSysemMessageActivity.class,
				Mine.tap(main, main.findViewById(R.id.system_message))).setup();
		screen.recreate();
		((RadioGroup) screen.get().findViewById(R.id.tab)).getChildAt(1).performClick();
		assertEquals("陈静", text(Mine.row(page(screen.get(), 1, 1), 1), R.id.username));
	}

	@Test
	public void noticeAboutMyProjectReachesTheInvestor() throws Exception {
		Activity main = Mine.tab("13800138000");
		main.findViewById(R.id.rb_tab_user).performClick();
		// The investors tab's first pager list is taken once it holds more than the header, the
		// footer and one row.
		ListView people = App.waitFor(() -> {
			android.view.View pager = main.findViewById(R.id.Investment_VPager);
			ListView l = pager == null ? null : pager.findViewById(R.id.listview);
			return l != null && l.getCount() > 3 ? l : null;
		}, 5000);
		Intent toInvestor = click(people, 1);
		assertEquals("3", toInvestor.getStringExtra("id"));
		Activity investor = App.open(toInvestor);
		Activity mine = Mine.open(investor, investor.findViewById(R.id.tvCoverProject));
		ListView projects = mine.findViewById(R.id.coveListView);
		App.waitFor(() -> projects.getCount() == 1, 5000);
		Activity notice = App.open(click(projects, 0));
		// The code exists only once the notice screen has fetched its image, so the wait lasts
		// until the service has issued one.
		String code = App.waitFor(() -> App.server.lastCaptcha(), 5000);
		EditText captcha = notice.findViewById(R.id.etDmsverification);
		notice.findViewById(R.id.btSendnotice).performClick();
		assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
		// Choosing between two fixed strings ensures the entered code differs from the issued one.
		captcha.setText(code.equals("0000") ? "1111" : "0000");
		notice.findViewById(R.id.btSendnotice).performClick();
		App.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		captcha.setText(code);
		notice.findViewById(R.id.btSendnotice).performClick();
		App.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

		// Logged in as the investor, the notice appears among their project recommendations under
		// the sender's name.
		Activity theirs = Mine.tab("13700000003");
		Activity messages = Mine.open(theirs, theirs.findViewById(R.id.system_message));
		((RadioGroup) messages.findViewById(R.id.tab)).getChildAt(1).performClick();
		android.view.View row = Mine.row(page(messages, 1, 1), 1);
		assertEquals("张明", text(row, R.id.username));
		assertEquals("您好，我向您推荐《智能仓储机器人》项目；项目概述：为中小电商仓库提供可租用的搬运机器人。", text(row, R.id.content));
	}

	@Test
	public void droppedSessionAsksToLogInAgain() throws Exception {
		Activity main = Mine.tab("13800138000");
		// Logging out through the service leaves the app holding a token the service no longer
		// accepts.
		Mine.call(main, "/Home/user/logout?x=1");
		Activity messages = Mine.open(main, main.findViewById(R.id.system_message));
		// The wait skips the loading dialog that appears first and takes the one with the title
		// view.
		Dialog offline = App.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_title) != null ? ShadowDialog.getLatestDialog() : null, 5000);
		assertEquals("您已经掉线了", ((TextView) offline.findViewById(R.id.dialog_text_title)).getText().toString());
		// On meeting the offline answer, the app wipes its stored token.
		assertEquals("", LoginConfig.getInstance(messages).getToken());
		assertEquals(UnLoginActivity.class.getName(),
				Mine.tap(messages, offline.findViewById(R.id.exit_oks)).getComponent().getClassName());
	}
}
