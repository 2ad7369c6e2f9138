/*
 * Covers the four project lists behind 我的项目 on the Mine tab. Before each test the service starts
 * fresh, a seeded user logs in and the projects screen opens, leaving main, projects and kinds
 * ready for the test. kind opens one entry of kinds and waits for its rows, and click returns the
 * intent a row click started at once, without waiting. Some tests first change the service's data
 * through Mine.call, as another screen would.
 */
package com.selvalin.qiyirong.mine;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectSignCommissionAgreementActvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's "我的项目" and the lists behind it. */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {

	private Activity main;
	private LinearLayout kinds;
	private Activity projects;

	@Before
	public void start() throws Exception {
		App.fresh();
		App.startServer();
		main = Mine.tab("13800138000");
		projects = Mine.open(main, main.findViewById(R.id.mine_project));
		kinds = projects.findViewById(R.id.view_layout);
	}

	@After
	public void stop() {
		App.stopServer();
	}

	/** Opens one of the four kinds of project (0 invested, 1 supported, 2 collected, 3 raised) and waits for its rows. */
	private ListView kind(int index, int rows) throws Exception {
		// The four kinds are children of view_layout in this order, and each opens its own list
		// screen.
		Activity screen = Mine.open(projects, kinds.getChildAt(index));
		ListView list = screen.findViewById(R.id.mlistview);
		App.waitFor(() -> list.getCount() == rows + 2, 5000);
		return list;
	}

	private static Intent click(ListView list, int position) {
		list.performItemClick(Mine.row(list, position), position, position);
		// The intent is read straight after the click, so this relies on the click starting its
		// screen at once.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void myProjectsDetailsAndAfterInvestmentManagement() throws Exception {
		ListView raised = kind(3, 1);
		View row = Mine.row(raised, 1);
		assertEquals("智能仓储机器人", text(row, R.id.project_name));
		assertEquals("筹集中", text(row, R.id.project_status));
		Intent detail = click(raised, 1);
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		// The intent carries the project's id, with type 1 here against 2 for the collected
		// project below.
		assertEquals(1, detail.getIntExtra("type", 0));

		ListView invested = kind(0, 1);
		row = Mine.row(invested, 1);
		assertEquals("在线职业教育平台", text(row, R.id.project_name));
		assertEquals("支付成功", text(row, R.id.project_status));
		// The row's massge button opens the project's notices: 4 items, so 2 notices.
		Activity gov = Mine.open((Activity) invested.getContext(), row.findViewById(R.id.massge));
		ListView govs = gov.findViewById(R.id.mlistview);
		App.waitFor(() -> govs.getCount() == 4, 5000);
		assertEquals("股东会决议公告", text(Mine.row(govs, 1), R.id.tvAtitle));
		Activity item = App.open(click(govs, 2));
		assertEquals("2024年第一季度经营报告", text(item.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("学途网络", text(item.getWindow().getDecorView(), R.id.tvAuthor));
	}

	@Test
	public void myInvestmentsCancelAnOrder() throws Exception {
		// Places a 20000 investment in project 2 through the service; a code of "0" in the JSON
		// answer counts as accepted.
		assertTrue(Mine.call(main, "/Home/investlog/saveInvestLog?project_id=2&invest_amount=20000").contains("\"code\":\"0\""));
		// The new, unsigned order shows first, ahead of the paid one.
		ListView invested = kind(0, 2);
		View row = Mine.row(invested, 1);
		assertEquals("社区生鲜连锁", text(row, R.id.project_name));
		assertEquals("未签署协议", text(row, R.id.project_status));
		Intent sign = Mine.tap((Activity) invested.getContext(), row.findViewById(R.id.pay));
		assertEquals(ProjectSignCommissionAgreementActvity.class.getName(), sign.getComponent().getClassName());
		assertEquals("5", sign.getStringExtra("id"));
		// Revoking asks in a dialog, and exit_oks confirms it.
		row.findViewById(R.id.revoke).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_oks).performClick();
		App.waitFor(() -> "撤销操作成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The cancelled order stays listed, now marked 已撤销, and the list again holds 2 rows.
		App.waitFor(() -> invested.getCount() == 4 && "已撤销".equals(text(Mine.row(invested, 1), R.id.project_status)), 5000);
	}

	@Test
	public void myCollectionsPageAndOpenTheirProject() throws Exception {
		// Collects 11 projects, project 13 among them, so the list needs two pages of 10.
		for (String pid : new String[] { "13", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }) {
			Mine.call(main, "/Home/project/addcollect?type=0&pid=" + pid);
		}
		ListView collected = kind(2, 10);
		// Position 11 after 10 rows is the footer; clicking it loads the last project, giving 13
		// items.
		Mine.row(collected, 11).findViewById(R.id.xlistview_footer_content).performClick();
		App.waitFor(() -> collected.getCount() == 13, 5000);
		java.util.Set<String> names = new java.util.HashSet<String>();
		int welfare = 0;
		// welfare keeps the first position where the charity project appears; 11 distinct names
		// show that no row came twice across the two pages.
		for (int i = 1; i <= 11; i++) {
			names.add(text(Mine.row(collected, i), R.id.project_name));
			welfare = names.contains("山区儿童图书角") && welfare == 0 ? i : welfare;
		}
		assertEquals(11, names.size());
		Intent detail = click(collected, welfare);
		assertEquals("13", detail.getStringExtra("id"));
		assertEquals(2, detail.getIntExtra("type", 0));

		ListView supported = kind(1, 1);
		// The supported row shows the chosen reward as the first child of layout_bottom.
		assertEquals("回报：感谢信和手绘书签一套", ((TextView) ((LinearLayout) Mine.row(supported, 1)
				.findViewById(R.id.layout_bottom)).getChildAt(0)).getText().toString());
		detail = click(supported, 1);
		assertEquals("13", detail.getStringExtra("id"));
	}
}
