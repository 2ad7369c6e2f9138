/*
 * Walks from the Mine tab into the red-packet, circle and settings screens. Rows are read through
 * Mine.row, and fragment lists through page, which waits for an exact count including the header
 * and footer. The service starts fresh for each test, and afterwards the gesture-lock preferences
 * that settingsAndWhatTheyOffer writes are reset through LoginConfig. icon reads the resource a
 * row's status image was made from, and toast waits until the given text is the latest toast.
 */
package com.selvalin.qiyirong.mine;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.ChangPasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.CreateGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.mine.UnlockGesturePasswordActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;
import com.selvalin.qiyirong.preference.LoginConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Red packets, my circle and the settings screen, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

	@Before
	public void start() throws Exception {
		App.fresh();
		App.startServer();
	}

	@After
	public void stop() {
		App.stopServer();
		// The gesture lock the settings test turns on must not stay on for the next tests.
		LoginConfig config = LoginConfig.getInstance(RuntimeEnvironment.getApplication());
		config.saveLockPatternCode("");
		config.saveKeySingle("");
		config.savePatterFlag(false);
	}

	/** The list on the screen's pager page, once it holds the given rows (with the header and footer). */
	private static ListView page(Activity screen, int index, int id, int rows) {
		// The id is passed in because the screens name their lists differently, such as
		// circleListView against listview.
		ListView list = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(index).getView()
				.findViewById(id);
		App.waitFor(() -> list.getCount() == rows + 2, 5000);
		return list;
	}

	private static int icon(View row) {
		// Robolectric's drawable shadow reports which resource the row's status image came from.
		return shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivIs_use)).getDrawable()).getCreatedFromResId();
	}

	private static void toast(String text) {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void redPacketsAndBonuses() throws Exception {
		Activity main = Mine.tab("13800138000");
		Activity red = Mine.open(main, main.findViewById(R.id.ll_redPackets));
		// The user page holds four packets.
		ListView user = page(red, 0, R.id.listview, 4);
		assertEquals("50", text(Mine.row(user, 1), R.id.tvBonus));
		assertEquals("100", text(Mine.row(user, 4), R.id.tvBonus));
		// Each status has its own image: used, overdue, and type for the fourth packet.
		assertEquals(R.drawable.used, icon(Mine.row(user, 2)));
		assertEquals(R.drawable.overdue, icon(Mine.row(user, 3)));
		assertEquals(R.drawable.type, icon(Mine.row(user, 4)));
		red.findViewById(R.id.tvInvestment).performClick();
		// The investment tab is the second fragment and holds one bonus.
		ListView invest = page(red, 1, R.id.listview, 1);
		assertEquals("200", text(Mine.row(invest, 1), R.id.tvBonus));
	}

	@Test
	public void myCircleFollowAndUnfollow() throws Exception {
		Activity main = Mine.tab("13800138000");
		Activity circle = Mine.open(main, main.findViewById(R.id.llMineCircle));
		ListView news = page(circle, 0, R.id.circleListView, 4);
		// The relation count goes from 2 to 3 once 李华 is followed.
		assertEquals("2", text(circle.getWindow().getDecorView(), R.id.tvRelationnum));
		View li = Mine.row(news, 2);
		assertEquals("李华", text(li, R.id.tvUserName_circle));
		li.findViewById(R.id.ivIsattention_circle).performClick();
		toast("加关注成功");
		assertEquals("3", text(circle.getWindow().getDecorView(), R.id.tvRelationnum));

		RadioGroup tabs = circle.findViewById(R.id.rgCircle);
		tabs.getChildAt(1).performClick();
		ListView followers = page(circle, 1, R.id.listview, 2);
		View chen = Mine.row(followers, 2);
		assertEquals("陈静", text(chen, R.id.tvCircleUsername));
		// In the followers page 陈静 is not yet followed back, so the row offers to follow.
		assertEquals("加关注", text(chen, R.id.tvAttentionState));
		chen.findViewById(R.id.llcircleFocused).performClick();
		toast("加关注成功");

		tabs.getChildAt(2).performClick();
		assertEquals("李华", text(Mine.row(page(circle, 2, R.id.listview, 3), 1), R.id.tvCircleUsername));

		tabs.getChildAt(3).performClick();
		ListView followed = page(circle, 3, R.id.listview, 4);
		// The order of the followed list is not fixed here, so 陈静 is looked for at both first
		// positions.
		int at = "陈静".equals(text(Mine.row(followed, 1), R.id.tvCircleUsername)) ? 1 : 2;
		assertEquals("陈静", text(Mine.row(followed, at), R.id.tvCircleUsername));
		assertEquals("已关注", text(Mine.row(followed, at), R.id.tvAttentionState));
		Mine.row(followed, at).findViewById(R.id.llcircleFocused).performClick();
		toast("取消关注成功");
		// Unfollowing removes 陈静: 5 items are the 3 remaining rows plus the header and footer.
		App.waitFor(() -> followed.getCount() == 5, 5000);
	}

	@Test
	public void settingsAndWhatTheyOffer() throws Exception {
		Activity main = Mine.tab("13800138000");
		Activity settings = Mine.open(main, main.findViewById(R.id.llSettings));
		assertEquals("已绑定", text(settings.getWindow().getDecorView(), R.id.tvPhone_status));
		assertEquals("已认证", text(settings.getWindow().getDecorView(), R.id.tvReal_status));
		assertEquals("未认证", text(settings.getWindow().getDecorView(), R.id.tvInventor_check));
		settings.findViewById(R.id.rlYeepayCertification).performClick();
		// For a user who is already verified, the Yeepay row starts no screen.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(ProjectQualifiedInvestorsActivity.class.getName(),
				Mine.tap(settings, settings.findViewById(R.id.rlCertification)).getComponent().getClassName());
		assertEquals(ChangPasswordActivity.class.getName(),
				Mine.tap(settings, settings.findViewById(R.id.rlChangePassword)).getComponent().getClassName());
		Intent gesture = Mine.tap(settings, settings.findViewById(R.id.IVgestures));
		assertEquals(CreateGesturePasswordActivity.class.getName(), gesture.getComponent().getClassName());
		// mode 1 asks the create screen for a new gesture.
		assertEquals(1, gesture.getIntExtra("mode", 0));
		// Back from drawing a gesture: the create screen has stored it and hands back its digits.
		LoginConfig.getInstance(settings).saveKeySingle("singcode");
		LoginConfig.getInstance(settings).saveLockPatternCode("true");
		LoginConfig.getInstance(settings).savePatterFlag(true);
		// receiveResult hands the settings screen the create screen's result; the preferences
		// above are written first, so they are in place when the screen handles it.
		shadowOf(settings).receiveResult(gesture, Activity.RESULT_OK, new Intent().putExtra("handPassword", "1235"));
		assertTrue(settings.findViewById(R.id.rl_modifyGesture).isShown());
		// With the lock on, the same switch opens the unlock screen asking to close the lock, and
		// the modify row opens it asking to change it.
		Intent close = Mine.tap(settings, settings.findViewById(R.id.IVgestures));
		assertEquals(UnlockGesturePasswordActivity.class.getName(), close.getComponent().getClassName());
		assertEquals("close", close.getStringExtra("modifyGesturesPassword"));
		assertEquals("modifyGesturesPassword", Mine.tap(settings, settings.findViewById(R.id.rl_modifyGesture))
				.getStringExtra("modifyGesturesPassword"));

		// A second user without real-name verification gets the real-name screen from the same
		// Yeepay row.
		Activity other = Mine.tab("13900139000");
		settings = Mine.open(other, other.findViewById(R.id.llSettings));
		assertEquals("未认证", text(settings.getWindow().getDecorView(), R.id.tvReal_status));
		assertEquals(ProjectRealNameAuthenticationActivity.class.getName(),
				Mine.tap(settings, settings.findViewById(R.id.rlYeepayCertification)).getComponent().getClassName());
	}
}
