/*
 * Opens projects from the main screen's lists through Ui's helpers and checks the detail head, the
 * five parts chosen by tab(), and the more-detail screen. A logged-in investor sees data in every
 * part, while a visitor sees noData in the financing, communication, investment and trends parts.
 * A rebuilt detail keeps its head and is the only entry in the app's activity list. The
 * public-welfare detail uses different labels and shows a toast when it has no video.
 */
package com.selvalin.qiyirong.project;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.BenefitAdapter;
import com.selvalin.qiyirong.control.adapter.ProjectAdapter;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentCommunication;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentFinancing;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentInvestment;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentTrends;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentVedio;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentIntroduce;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A project's detail from a list, its head, its parts and the browse count. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends Ui {

	/**
	 * The radio at the index is checked directly instead of clicked, and settle(300) gives the
	 * part switch time to run before the page is read.
	 */
	private static void tab(Activity screen, int group, int index) {
		((RadioButton) ((RadioGroup) screen.findViewById(group)).getChildAt(index)).setChecked(true);
		App.settle(300);
	}

	private static String web(View page, int id) {
		// The page's WebView content is read from the data last passed to loadDataWithBaseURL.
		return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void investorSeesHeadAndEveryPart() throws Exception {
		App.login("13700000004", "abc12345");
		Activity main = main();
		ListView equity = list(main.getWindow().getDecorView(), ProjectAdapter.class);
		assertEquals("41", text(equity.getChildAt(1), R.id.tvMoney));
		Activity detail = detail(main, 1);
		// Opening the detail raises the browse count in row 1 from 41 to 42, which the list shows
		// only after a while, hence the wait.
		App.waitFor(() -> "42".equals(text(equity.getChildAt(1), R.id.tvMoney)), 5000);

		assertEquals("【智能仓储机器人】", text(detail, R.id.ticher));
		assertEquals("500万", text(detail, R.id.money_1));
		assertTrue(detail.findViewById(R.id.invertment_lt).isShown());
		// Parts 1 to 4 are chosen in turn so that every part's page exists before page() looks it
		// up.
		for (int i = 1; i < 5; i++) {
			tab(detail, R.id.project_radiouGroup, i);
		}
		View financing = page(detail, ProjectDetailFragmentFinancing.class);
		App.waitFor(() -> "500万".equals(text(financing, R.id.money_rz)), 5000);
		assertFalse(financing.findViewById(R.id.noData).isShown());
		ListView questions = list(page(detail, ProjectDetailFragmentCommunication.class), Object.class);
		assertEquals(2, rows(questions));
		assertTrue(texts(questions).contains("客户的续租率如何？|已合作客户续租率为百分之九十。"));
		View investors = page(detail, ProjectDetailFragmentInvestment.class);
		list(investors, Object.class);
		assertTrue(texts(investors).contains("王建国|10万元"));
		ListView trends = list(page(detail, ProjectDetailFragmentTrends.class), Object.class);
		assertEquals(3, rows(trends));
		assertTrue(texts(trends).contains("项目进度26%"));

		tab(detail, R.id.project_radiouGroup, 0);
		detail.findViewById(R.id.check_detail).performClick();
		Activity more = App.open(shadowOf(detail).getNextStartedActivity());
		App.settle(300);
		assertTrue(web(page(more, ProjectDetailMoreFragmentIntroduce.class), R.id.web_introduce).contains("搬运机器人"));
		// Index 1 of radiou_group is the team page and index 2 the video page, which loads its URL
		// directly into web_vediod.
		tab(more, R.id.radiou_group, 1);
		ListView team = list(page(more, ProjectDetailMoreFragmentMember.class), Object.class);
		assertTrue(texts(team).contains("高远|CTO"));
		tab(more, R.id.radiou_group, 2);
		assertEquals("http://mobapi.app.example/Uploads/video/p1.mp4", shadowOf((WebView) page(more,
				ProjectDetailFragmentVedio.class).findViewById(R.id.web_vediod)).getLastLoadedUrl());
	}

	@Test
	public void visitorSeesOnlyTheOpenParts() throws Exception {
		Activity detail = detail(main(), 1);
		for (int i = 1; i < 5; i++) {
			tab(detail, R.id.project_radiouGroup, i);
		}
		// The longer settle gives the visitor's requests time to answer before the noData views
		// are checked. The communication page also hides project_like.
		App.settle(1000);
		assertTrue(page(detail, ProjectDetailFragmentFinancing.class).findViewById(R.id.noData).isShown());
		View talk = page(detail, ProjectDetailFragmentCommunication.class);
		assertTrue(talk.findViewById(R.id.noData).isShown());
		assertFalse(talk.findViewById(R.id.project_like).isShown());
		assertTrue(page(detail, ProjectDetailFragmentInvestment.class).findViewById(R.id.noData).isShown());
		assertTrue(page(detail, ProjectDetailFragmentTrends.class).findViewById(R.id.noData).isShown());
	}

	@Test
	public void detailComesBackWhenTurned() throws Exception {
		Activity main = main();
		// the second project, so the first one's browse count stays as the test above expects it
		ListView all = list(main.getWindow().getDecorView(), ProjectAdapter.class);
		// Position 2 is used, and the detail is built from the started intent with a controller,
		// so that recreate can be called on it.
		all.performItemClick(all.getChildAt(2), 2, 0);
		ActivityController<ProjectDetailActivity> screen = Robolectric.buildActivity(ProjectDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		App.waitFor(() -> screen.get().findViewById(R.id.ticher) != null, 10000);
		String head = text(screen.get(), R.id.ticher);
		// The parts are chosen from 4 down to 0, so every page exists and part 0 is the one
		// selected when the screen is rebuilt.
		for (int i = 4; i >= 0; i--) {
			tab(screen.get(), R.id.project_radiouGroup, i);
		}
		// the screen is made anew, as when the phone is turned
		screen.recreate();
		App.settle(1000);
		assertEquals(head, text(screen.get(), R.id.ticher));
		// the screen made before the turn is not kept among the app's open screens
		assertEquals(Arrays.asList(screen.get()), QiYiRongAplication.getInstence().activities);
		// Part 4 chosen again on the new screen still shows noData for a visitor.
		tab(screen.get(), R.id.project_radiouGroup, 4);
		assertTrue(page(screen.get(), ProjectDetailFragmentTrends.class).findViewById(R.id.noData).isShown());
	}

	@Test
	public void publicWelfareDetail() throws Exception {
		Activity main = main();
		ListView welfare = list(main.getWindow().getDecorView(), BenefitAdapter.class);
		welfare.performItemClick(welfare.getChildAt(1), 1, 0);
		Activity detail = App.open(shadowOf(main).getNextStartedActivity());
		App.waitFor(() -> detail.findViewById(R.id.ticher) != null, 10000);
		assertEquals("【山区儿童图书角】", text(detail, R.id.ticher));
		// A welfare amount ends in 元, project_request is hidden, and investors are called 支持者.
		assertTrue(text(detail, R.id.money_1).endsWith("元"));
		assertFalse(detail.findViewById(R.id.project_request).isShown());
		assertEquals("支持者", text(detail, R.id.project_investmen));
		assertTrue(detail.findViewById(R.id.go_to_investment).isShown());
		detail.findViewById(R.id.check_detail).performClick();
		Activity more = App.open(shadowOf(detail).getNextStartedActivity());
		tab(more, R.id.radiou_group, 2);
		// Part 2 of the more screen for this project has no video, so a toast replaces the page.
		assertEquals("视频地址不存在", ShadowToast.getTextOfLatestToast());
	}
}
