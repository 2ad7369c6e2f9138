/*
 * Tests of applying to lead a project's investment from its detail screen, run under Robolectric
 * against the stub server that Ui starts for the class. Each test logs in through App, opens the
 * detail of an equity-list row with Ui.detail and taps the lead button. applyFrom returns the
 * intent that tap starts, and submit returns the toast a submit raises. The tests cover a
 * successful application, the form's checks, the redirect of an unqualified user, and the
 * investors tab as different users log in.
 */
package com.selvalin.qiyirong.project;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.ProjectQualifiedInvestorsActivity;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentInvestment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Applying to lead a project's investment. */
@RunWith(RobolectricTestRunner.class)
public class LeadTest extends Ui {

	/** Taps 我要领投 on the detail and returns the screen it opens. */
	private static Intent applyFrom(Activity detail) {
		// The lead button either opens the application form or sends the user elsewhere; only the
		// started intent is returned, so callers decide whether to open it.
		detail.findViewById(R.id.invertment_lt).performClick();
		return App.waitFor(() -> shadowOf(detail).getNextStartedActivity(), 10000);
	}

	private static String submit(Activity form) {
		// Clearing old toasts first means the result is null when this click shows none, rather
		// than a toast left over from an earlier step.
		ShadowToast.reset();
		form.findViewById(R.id.button_lead_cast).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void applicationGoesUnderReview() throws Exception {
		App.login("13700000004", "abc12345");
		Activity detail = detail(main(), 1);
		// For this user, row 1's project still offers the lead button before any application.
		assertTrue(detail.findViewById(R.id.invertment_lt).isShown());
		Activity form = App.open(applyFrom(detail));
		type(form, R.id.edit_collar_vote_money, "50");
		type(form, R.id.edit_collar_vote_why, "熟悉仓储行业");
		// captcha waits for the picture to load and then reads the code the stub server last
		// issued, so the typed code matches.
		type(form, R.id.image_identifying_code, captcha(form));
		// The pause lets the form check the typed code before the submit; formChecks shows a wrong
		// code appears in error_content after the same pause.
		App.settle(3500);
		form.findViewById(R.id.button_lead_cast).performClick();
		App.waitFor(() -> form.isFinishing(), 10000);
		assertEquals("申领成功", ShadowToast.getTextOfLatestToast());
		// Once the form closes, the detail shows the under-review view and hides the lead button.
		App.waitFor(() -> detail.findViewById(R.id.invertment_lt_examine).isShown(), 10000);
		assertFalse(detail.findViewById(R.id.invertment_lt).isShown());
	}

	@Test
	public void formChecks() throws Exception {
		App.login("13700000004", "abc12345");
		Activity form = App.open(applyFrom(detail(main(), 5)));
		assertEquals("请输入金额", submit(form));
		type(form, R.id.edit_collar_vote_money, "30");
		assertEquals("请输入原因", submit(form));
		type(form, R.id.edit_collar_vote_why, "看好");
		// The counter shows the reason's length: "看好" is 2 characters.
		assertEquals("2", text(form, R.id.aready_money));
		assertEquals("请输入验证码", submit(form));
		String code = captcha(form);
		// The code typed always differs from the issued one: if the real code is "0000", "1111" is
		// typed.
		type(form, R.id.image_identifying_code, code.equals("0000") ? "1111" : "0000");
		App.settle(3500);
		// A wrong code raises no toast; the message sits in error_content and the form stays open.
		assertNull(submit(form));
		assertEquals("请输入正确验证码", text(form, R.id.error_content));
		assertFalse(form.isFinishing());
	}

	@Test
	public void unqualifiedUserIsSentToQualify() throws Exception {
		App.login("13800138000", "abc12345");
		Intent next = applyFrom(detail(main(), 1));
		assertEquals(ProjectQualifiedInvestorsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loggingInOnTheInvestorsTabOpensItOnlyToQualifiedInvestors() throws Exception {
		// No one is logged in yet, so the detail is opened as a visitor.
		Activity detail = detail(main(), 1);
		// A visitor on the investors tab logs in as a user who is not a qualified investor.
		((RadioButton) ((RadioGroup) detail.findViewById(R.id.project_radiouGroup)).getChildAt(3)).setChecked(true);
		App.login("13800138000", "abc12345");
		App.settle(500);
		// The detail redraws its pages on login.
		View investors = page(detail, ProjectDetailFragmentInvestment.class);
		assertTrue(investors.findViewById(R.id.noData).isShown());
		investors.findViewById(R.id.go_to_investment).performClick();
		assertEquals(ProjectQualifiedInvestorsActivity.class.getName(),
				App.waitFor(() -> shadowOf(detail).getNextStartedActivity(), 10000).getComponent().getClassName());
		// A qualified investor logging in gets the tab opened.
		App.login("13700000004", "abc12345");
		// Both waits re-fetch the fragment each time, since the detail rebuilds its pages on
		// login.
		App.waitFor(() -> !page(detail, ProjectDetailFragmentInvestment.class).findViewById(R.id.noData).isShown(), 10000);
		App.waitFor(() -> texts(page(detail, ProjectDetailFragmentInvestment.class)).contains("王建国"), 10000);
	}
}
