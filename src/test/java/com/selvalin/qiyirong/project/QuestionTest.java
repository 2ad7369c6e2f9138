/*
 * Tests of asking a question on project 1 and finding it in the project's question list, always as
 * the user logged in before each test. talk checks the communication tab and returns that page's
 * view. Its project_like button starts the ask screen, which App.open brings up. The first test
 * checks that the list grows from two rows to three with the new question first; formChecks walks
 * the form's messages.
 */
package com.selvalin.qiyirong.project;

import static com.selvalin.qiyirong.App.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentCommunication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking a question on a project and finding it in the project's questions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest extends Ui {

	/**
	 * JUnit runs Ui's freshPreferences before this subclass method, so the login is stored in the
	 * preferences that were just reset.
	 */
	@Before
	public void investor() throws Exception {
		App.login("13700000004", "abc12345");
	}

	/** The communication part of project 1's detail, as an investor sees it. */
	private static View talk(Activity detail) {
		((RadioButton) detail.findViewById(R.id.project_exchange)).setChecked(true);
		return page(detail, ProjectDetailFragmentCommunication.class);
	}

	/**
	 * Reset first so a click that raises no toast returns null instead of an older toast.
	 */
	private static String submit(Activity ask) {
		ShadowToast.reset();
		ask.findViewById(R.id.button_lead_cast).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void askedQuestionJoinsTheList() throws Exception {
		Activity detail = detail(main(), 1);
		View talk = talk(detail);
		// Object.class matches any adapter, so this is the first list under the page once it has
		// rows.
		ListView questions = list(talk, Object.class);
		assertEquals(2, rows(questions));
		talk.findViewById(R.id.project_like).performClick();
		Activity ask = App.open(shadowOf(detail).getNextStartedActivity());
		type(ask, R.id.qustion_content, "何时开始盈利？");
		type(ask, R.id.image_identifying_code, captcha(ask));
		App.settle(3500);
		ask.findViewById(R.id.button_lead_cast).performClick();
		App.waitFor(() -> ask.isFinishing(), 10000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		App.waitFor(() -> rows(questions) == 3, 10000);
		// Child 1 is the first row, as in Ui.detail, so the new question is listed at the top.
		assertTrue(texts(questions.getChildAt(1)).startsWith("何时开始盈利？"));
	}

	@Test
	public void formChecks() throws Exception {
		Activity detail = detail(main(), 1);
		talk(detail).findViewById(R.id.project_like).performClick();
		Activity ask = App.open(shadowOf(detail).getNextStartedActivity());
		assertEquals("请填写要提问的内容", submit(ask));
		type(ask, R.id.qustion_content, "团队有几人？");
		// The counter shows the question's length: "团队有几人？" is 6 characters.
		assertEquals("6", text(ask, R.id.aready_content));
		assertEquals("请填写验证码", submit(ask));
		String code = captcha(ask);
		// The typed code always differs from the issued one, so the check must fail.
		type(ask, R.id.image_identifying_code, code.equals("0000") ? "1111" : "0000");
		App.settle(3500);
		assertTrue(ask.findViewById(R.id.error_content).isShown());
		// Unlike the lead form, a wrong code here also raises a toast on submit.
		assertEquals("验证码错误", submit(ask));
		assertFalse(ask.isFinishing());
	}
}
