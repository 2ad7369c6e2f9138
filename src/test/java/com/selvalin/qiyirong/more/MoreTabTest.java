/*
 * Checks the more tab of the main screen: its category rows and the lists they open, the version
 * line and update offer, the feedback form, the crowdfunding detail pager and the invite page's
 * share panel. moreTab opens the tab and waits for its data, row picks a row by group and index,
 * texts gathers the texts of every view with an id, and follow builds the screen that the last
 * click started. App.startServer and App.stopServer bracket the class, and App.fresh runs before
 * every test.
 */
package com.selvalin.qiyirong.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.MineCircleActivity;
import com.selvalin.qiyirong.control.activity.more.MoreCrowdfundingDetailActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more tab, its categories and lists, feedback, the version check, the crowdfunding detail. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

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

	/** The main screen with the more tab chosen, once the categories have arrived. */
	private static Activity moreTab() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the tab is clicked.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_msg).performClick();
		// Both conditions must hold because the tests read both the category rows and the version
		// line, and returning as soon as one is filled could leave the other empty.
		App.waitFor(() -> ((ViewGroup) main.findViewById(R.id.linea_item)).getChildCount() > 0
				&& ((TextView) main.findViewById(R.id.more_vesion)).getText().length() > 0, 10000);
		return main;
	}

	/** Row i of category group g on the more tab. */
	private static View row(Activity main, int g, int i) {
		// Each child of linea_item is one category group, and the group's first child holds its
		// rows, so row(main, 0, 1) is the second row of the first group.
		ViewGroup group = (ViewGroup) ((ViewGroup) main.findViewById(R.id.linea_item)).getChildAt(g);
		return ((ViewGroup) group.getChildAt(0)).getChildAt(i);
	}

	/**
	 * Walks the tree depth first, v included, and appends the text of each view whose id matches,
	 * in layout order. The caller supplies the list to fill and gets the same list back.
	 */
	private static List<String> texts(View v, int id, List<String> out) {
		if (v.getId() == id) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
		return out;
	}

	private static String head(Activity screen) {
		return ((TextView) screen.findViewById(R.id.layout_title_view_title)).getText().toString();
	}

	private static Activity follow(Activity from) throws Exception {
		// Robolectric records the intent a screen starts instead of launching it; App.open builds
		// the activity named by that intent, so a click's target can be inspected.
		return App.open(shadowOf(from).getNextStartedActivity());
	}

	/** The texts with the given id in the rows of a list, once its rows have arrived. */
	private static List<String> rows(ListView list, int id) {
		// The adapter fills only after its data arrives, so the loop waits for it first. getView
		// with a null convertView then builds a fresh row for every position, which reads rows
		// that are off screen too.
		App.waitFor(() -> list.getAdapter().getCount() > 0, 10000);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	@Test
	public void categoriesLeadToCommonProblems() throws Exception {
		Activity main = moreTab();
		// The texts come back in view-tree order, so this assertion checks the order of the four
		// categories as well as their names.
		assertEquals(Arrays.asList("关于我们", "常见问题", "投资指南", "安全保障"),
				texts(main.findViewById(R.id.linea_item), R.id.more_item_text, new ArrayList<String>()));

		row(main, 0, 1).performClick();
		Activity problems = follow(main);
		assertEquals("常见问题", head(problems));
		ListView list = problems.findViewById(R.id.list);
		assertEquals(Arrays.asList("忘记密码怎么办", "如何注册账号"), rows(list, R.id.title));

		// Position 1 is the second question, 如何注册账号, which the detail title below must match.
		shadowOf(list).performItemClick(1);
		Activity problem = follow(problems);
		TextView title = problem.findViewById(R.id.news_title);
		App.waitFor(() -> title.getText().length() > 0, 10000);
		assertEquals("如何注册账号", title.getText().toString());
		assertEquals("客服中心", ((TextView) problem.findViewById(R.id.name)).getText().toString());
		// Robolectric's WebView draws nothing, so the answer body is read from the data last
		// passed to loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) problem.findViewById(R.id.more_web_view)).getLastLoadDataWithBaseURL().data
				.contains("点击我的页面的注册按钮"));
	}

	@Test
	public void aboutListsItsSubcategories() throws Exception {
		Activity main = moreTab();
		row(main, 0, 0).performClick();
		Activity about = follow(main);
		assertEquals("关于我们", head(about));
		ListView list = about.findViewById(R.id.list_stroke);
		assertEquals(Arrays.asList("公司简介", "联系我们"), rows(list, R.id.name));

		// Position 1 is 联系我们; the screen it opens has a single entry of the same name.
		shadowOf(list).performItemClick(1);
		Activity contact = follow(about);
		assertEquals("联系我们", head(contact));
		assertEquals(Arrays.asList("联系我们"), rows((ListView) contact.findViewById(R.id.list), R.id.title));
	}

	@Test
	public void versionCheck() throws Exception {
		Activity main = moreTab();
		assertEquals("当前版本1.0", ((TextView) main.findViewById(R.id.more_vesion)).getText().toString());
		main.findViewById(R.id.more_list_change_new).performClick();
		// The installed version 1.0 counts as current, so the click shows only a toast and starts
		// no screen.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(main).getNextStartedActivity() == null);

		// An older installed version: the tab offers the update and the confirm opens the download.
		PackageManager pm = main.getPackageManager();
		// The package info is rewritten to 0.9 and installed through the shadow package manager,
		// and a new main screen is built so that it reads the older version.
		PackageInfo info = pm.getPackageInfo(main.getPackageName(), 0);
		info.versionName = "0.9";
		shadowOf(pm).installPackage(info);
		main = moreTab();
		assertEquals("有新版本，请点击更新", ((TextView) main.findViewById(R.id.more_vesion)).getText().toString());
		main.findViewById(R.id.more_list_change_new).performClick();
		// exit_oks is the confirm button of the dialog that the update click shows; pressing it
		// starts the download intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_oks).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/download/app.apk"));
	}

	@Test
	public void feedbackIsSentToTheServer() throws Exception {
		Activity main = moreTab();
		main.findViewById(R.id.more_list_tucao).performClick();
		Activity feedback = follow(main);
		assertEquals("我要吐槽", head(feedback));
		// The first submit, with the field empty, gives a toast and leaves the screen open.
		feedback.findViewById(R.id.button_lead_cast).performClick();
		assertEquals("请填写要提问的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.qustion_content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.button_lead_cast).performClick();
		// The submit completes asynchronously; the screen finishing is the sign that the server
		// took the text.
		App.waitFor(() -> feedback.isFinishing(), 10000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crowdfundingDetailSwitchesPages() throws Exception {
		Activity detail = Robolectric.buildActivity(MoreCrowdfundingDetailActivity.class).setup().get();
		assertEquals("项目介绍", head(detail));
		ViewPager pager = detail.findViewById(R.id.view_pager);
		// The pager has three pages, and the two buttons below select pages 2 and 1.
		assertEquals(3, pager.getAdapter().getCount());

		// The selection follows in both directions: a button click moves the pager, and a pager
		// change moves the selected state between project_basic_one and project_basic_two.
		detail.findViewById(R.id.project_basic_two).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(detail.findViewById(R.id.project_basic_one).isSelected());
		assertTrue(!detail.findViewById(R.id.project_basic_two).isSelected());
	}

	@Test
	public void appIsSharedFromTheInvitePage() throws Exception {
		App.login("13800138000", "abc12345");
		Activity circle = Robolectric.buildActivity(MineCircleActivity.class).setup().get();
		App.settle(500);
		circle.findViewById(R.id.invite_friends).performClick();
		// The panel is reached through the application's shadow, which keeps the most recent
		// PopupWindow.
		PopupWindow panel = shadowOf(circle.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		panel.getContentView().findViewById(R.id.weixin).performClick();
		assertTrue(!panel.isShowing());
	}
}
