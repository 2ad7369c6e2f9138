/*
 * Drives the equity-investment flow end to end under Robolectric. Each test opens a project's
 * detail screen as a logged-in user and walks the screens the app starts from it. The Steps
 * helpers log in, open screens, tap, type, wait for toasts and hand results back from picker
 * screens, while ask queries the service directly to check what each flow stored. Each test runs
 * between App.startServer and App.stopServer. The mobile numbers pick accounts in different
 * states: 13800138000 starts unqualified, 13900139000 is unqualified and has no real name, and
 * 13700000003 is qualified and really named.
 */
package com.selvalin.qiyirong.invest;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static com.selvalin.qiyirong.invest.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Investing in an equity project, from the project's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	@Before
	public void up() throws Exception {
		App.startServer();
	}

	@After
	public void down() {
		App.stopServer();
	}

	/**
	 * Ticks the radio button at the given row of the years picker; the first test shows row 1
	 * stored as 3-5年.
	 */
	private static void years(Activity picker, int row) {
		((RadioButton) ((RadioGroup) picker.findViewById(R.id.radiogroup)).getChildAt(row)).setChecked(true);
	}

	/**
	 * Always ticks the first risk box, and the second only when both is true. With only the first
	 * ticked, the experience screen still refuses with 请选择风险提示, so both boxes are needed.
	 */
	private static void risks(Activity picker, boolean both) {
		((CheckBox) picker.findViewById(R.id.check_one)).setChecked(true);
		((CheckBox) picker.findViewById(R.id.check_two)).setChecked(both);
	}

	@Test
	public void qualifyThenInvestSignAndConfirmLeavesOrderUnpaid() throws Exception {
		// This account is not yet a qualified investor, so the invest button first leads through
		// the identity, assets and experience screens.
		login("13800138000");
		Activity detail = detail("1", 1, R.id.invertment_tz);
		click(detail, R.id.invertment_tz);
		// Not yet a qualified investor: identity, assets, experience.
		Activity identity = next(detail);
		identity.findViewById(R.id.choose_indentify).performClick();
		// forResult opens the chooser that the identity screen started for a result, taps the
		// personal-investor option and hands the result back, which fills your_identidy.
		forResult(identity, s -> s.findViewById(R.id.person_investor).performClick());
		assertEquals("个人投资者", text(identity, R.id.your_identidy));
		type(identity, R.id.your_edit_identidy, "张明");
		identity.findViewById(R.id.button_lead_cast).performClick();
		Activity assets = next(identity);
		assets.findViewById(R.id.yease_one).performClick();
		assets.findViewById(R.id.not_two).performClick();
		assets.findViewById(R.id.button_lead_cast).performClick();
		Activity experience = next(assets);
		experience.findViewById(R.id.condition).performClick();
		forResult(experience, s -> {
			ListView list = s.findViewById(R.id.list);
			// Rows 0 and 4 end up ticked, so the condition reads their labels, each followed by a
			// tab, as asserted below.
			list.getChildAt(0).findViewById(R.id.choose_your_identify).performClick();
			// A row ticked and unticked again is not chosen.
			list.getChildAt(1).findViewById(R.id.choose_your_identify).performClick();
			list.getChildAt(1).findViewById(R.id.choose_your_identify).performClick();
			list.getChildAt(4).findViewById(R.id.choose_your_identify).performClick();
			s.findViewById(R.id.ok).performClick();
		});
		experience.findViewById(R.id.experience).performClick();
		forResult(experience, s -> years(s, 1));
		experience.findViewById(R.id.risk).performClick();
		forResult(experience, s -> risks(s, true));
		assertEquals("股票\tPE\t", text(experience, R.id.condition));
		type(experience, R.id.your_edit_content, "关注早期科技项目");
		experience.findViewById(R.id.button_lead_cast).performClick();
		toast("完成认证");
		// Read back from the service: the style is stored as the chosen labels joined without
		// tabs, and row 1 of the years picker as 3-5年.
		JSONObject info = ask(detail, "/Home/user/getuserinvest").getJSONObject("info");
		assertEquals("股票PE 3-5年", info.getString("invest_style") + " " + info.getString("inverst_age"));
		// Finishing the experience screen closes all three qualification screens, leaving the
		// detail screen on top.
		assertTrue(identity.isFinishing() && assets.isFinishing() && experience.isFinishing());

		// Qualified now: the same button leads to the amount, the agreement and the order.
		click(detail, R.id.invertment_tz);
		Activity amount = next(detail);
		// Project 1 proposes 10000.00 before anything is typed.
		assertEquals("10000.00", text(amount, R.id.investment_money));
		type(amount, R.id.investment_money, "20000");
		// The equity share is refreshed only after the screen's own delay, so the clock is moved
		// on before reading it.
		delay(2000);
		assertEquals("0.040%", text(amount, R.id.equity_number_money));
		amount.findViewById(R.id.agreed_radiobutton).performClick();
		amount.findViewById(R.id.ok).performClick();
		Activity agreement = next(amount);
		// The agreement fills in from the service, and praise turning non-empty marks that the
		// load has finished.
		App.waitFor(() -> text(agreement, R.id.praise).length() > 0, 10000);
		assertEquals("310101199001011234", text(agreement, R.id.identify_number));
		// The agreement text spells out the 20000 typed on the amount screen in Chinese capital
		// numerals.
		assertTrue(text(agreement, R.id.text).contains("贰万元整"));
		agreement.findViewById(R.id.radiobutton).performClick();
		agreement.findViewById(R.id.determine).performClick();
		Activity order = next(agreement);
		App.waitFor(() -> text(order, R.id.zongtou_money_actual).length() > 0, 10000);
		assertEquals("20000", text(order, R.id.zongtou_money_actual));
		order.findViewById(R.id.determine).performClick();
		// The transfer's payment page; the payment service's stand-in leaves the order unpaid.
		Activity pay = next(order);
		// Confirming the order opens the in-app web page titled 转账, whose url points at the
		// gateway path with an id.
		assertEquals("WebViewActivityYiBo 转账", pay.getClass().getSimpleName() + " " + text(pay, R.id.layout_title_view_title));
		assertTrue(pay.getIntent().getStringExtra("url").contains("/Home/yeepay/gateway?id="));
		// The first entry of the user's equity investments (mode=1) holds the 20000 with status 2,
		// the state left after the payment page opened without payment.
		JSONObject mine = ask(detail, "/Home/user/investloglist?mode=1").getJSONArray("list").getJSONObject(0);
		assertEquals("20000 2", mine.getString("invest_amount") + " " + mine.getString("status"));
	}

	@Test
	public void unsignedOrderIsOfferedForPaymentAndCancelled() throws Exception {
		login("13700000003");
		// 13700000003 is already qualified, so the invest button goes straight to the amount
		// screen of project 5.
		Activity detail = detail("5", 1, R.id.invertment_tz);
		click(detail, R.id.invertment_tz);
		Activity amount = next(detail);
		// The follow rules open in their own screen; the test carries on with the amount screen
		// without closing the rules.
		amount.findViewById(R.id.follow_the_rules).performClick();
		Activity rules = next(amount);
		assertEquals("跟投规则", text(rules, R.id.layout_title_view_title));
		App.waitFor(() -> text(rules, R.id.htmlcontent).length() > 0, 10000);
		amount.findViewById(R.id.agreed_radiobutton).performClick();
		amount.findViewById(R.id.ok).performClick();
		Activity agreement = next(amount);
		// Reaching the agreement already records the order, and telephone_number filling in marks
		// that the agreement has loaded.
		App.waitFor(() -> text(agreement, R.id.telephone_number).length() > 0, 10000);
		// Leaving the agreement unsigned offers the unpaid order, among the user's investments.
		agreement.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		confirm("您有未支付的订单是否前往支付");
		assertTrue(detail.isFinishing() && amount.isFinishing());
		Activity mine = next(agreement);
		// The lambda yields the list only once it holds at least one row beyond headers and
		// footers, and null before that, so waitFor keeps polling and returns the loaded list.
		ListView list = App.waitFor(() -> {
			ListView l = list(mine);
			return l != null && l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;
		}, 10000);
		// App.settle gives the rows time to be laid out before getChildAt reads them.
		App.settle(100);
		// The first data row sits just after the headers, at index getHeaderViewsCount().
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("未签署协议", ((android.widget.TextView) row.findViewById(R.id.project_status)).getText().toString());
		row.findViewById(R.id.revoke).performClick();
		// Revoking asks in a dialog, and exit_oks confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_oks).performClick();
		toast("撤销操作成功");
		// After the revoke, the same order is listed with status 5.
		assertEquals("5", ask(mine, "/Home/user/investloglist?mode=1").getJSONArray("list").getJSONObject(0).getString("status"));
	}

	@Test
	public void qualificationScreensAskForWhatIsMissing() throws Exception {
		// This account is neither qualified nor really named, and the lead button sends it through
		// the same qualification screens as investing.
		login("13900139000");
		Activity detail = detail("1", 1, R.id.invertment_tz);
		click(detail, R.id.invertment_lt);
		Activity identity = next(detail);
		// tap clears earlier toasts, clicks and waits for the exact toast, so each step checks the
		// first missing field in the order the screen validates.
		tap(identity, R.id.button_lead_cast, "请选择你的身份");
		// Back from the chooser without choosing: still no identity.
		identity.findViewById(R.id.choose_indentify).performClick();
		forResult(identity, Activity::onBackPressed);
		tap(identity, R.id.button_lead_cast, "请选择你的身份");
		identity.findViewById(R.id.choose_indentify).performClick();
		forResult(identity, s -> s.findViewById(R.id.institutional_investor).performClick());
		// Choosing institutional investor only moves the complaint on to the missing name.
		tap(identity, R.id.button_lead_cast, "请填写个人/机构投资名称");
		type(identity, R.id.your_edit_identidy, "星河示例创业投资有限公司");
		// The name field holds at most 10 characters: the 12-character name typed is cut to its
		// first 10, and a toast says so.
		toast("输入不能超过10个字符");
		assertEquals("星河示例创业投资有限", text(identity, R.id.your_edit_identidy));
		identity.findViewById(R.id.button_lead_cast).performClick();
		Activity assets = next(identity);
		// The assets screen asks for its two answers one at a time, refusing on the first until it
		// is answered and then on the second.
		tap(assets, R.id.button_lead_cast, "请选择融资是否高于30万");
		assets.findViewById(R.id.not_one).performClick();
		tap(assets, R.id.button_lead_cast, "请选择三年内均收入是否高于50万");
		assets.findViewById(R.id.not_two).performClick();
		assets.findViewById(R.id.button_lead_cast).performClick();
		Activity first = next(assets);
		first.findViewById(R.id.condition).performClick();
		forResult(first, s -> {
			s.findViewById(R.id.all_no).performClick();
			s.findViewById(R.id.ok).performClick();
		});
		// Choosing all_no alone shows the single label 没有投资经历 rather than a tab-joined list.
		assertEquals("没有投资经历", text(first, R.id.condition));
		first.findViewById(R.id.experience).performClick();
		forResult(first, s -> years(s, 0));
		first.findViewById(R.id.risk).performClick();
		forResult(first, s -> risks(s, false));
		// Only the first risk box is ticked, which the screen rejects.
		tap(first, R.id.button_lead_cast, "请选择风险提示");
		// Back and on again: the experience screen starts empty, its earlier choices are gone.
		first.findViewById(R.id.button_back_cast).performClick();
		assets.findViewById(R.id.button_lead_cast).performClick();
		Activity experience = next(assets);
		tap(experience, R.id.button_lead_cast, "请选择投资经历");
		experience.findViewById(R.id.condition).performClick();
		forResult(experience, s -> {
			// "None of these" ticked and unticked again is not chosen.
			s.findViewById(R.id.all_no).performClick();
			s.findViewById(R.id.all_no).performClick();
			s.findViewById(R.id.ok).performClick();
		});
		// all_no ticked twice leaves nothing chosen, so the condition is empty.
		assertEquals("", text(experience, R.id.condition));
		tap(experience, R.id.button_lead_cast, "请选择投资经验");
		experience.findViewById(R.id.experience).performClick();
		forResult(experience, s -> years(s, 3));
		experience.findViewById(R.id.risk).performClick();
		forResult(experience, s -> risks(s, true));
		tap(experience, R.id.button_lead_cast, "请先写简介");
		// None of the refused screens stored anything, so is_invest is still 0.
		assertEquals("0", ask(detail, "/Home/user/getuserinvest").getString("is_invest"));
	}

	@Test
	public void amountAndAgreementAreChecked() throws Exception {
		login("13700000003");
		// 13700000003 on project 7, already qualified and really named.
		Activity detail = detail("7", 1, R.id.invertment_tz);
		// A qualified investor with a real name: leading opens the claimant's form.
		click(detail, R.id.invertment_lt);
		// nextName only reads which screen the lead button started, and the test goes on from the
		// detail screen.
		assertEquals("ProjectInvestmentClaimantActivity", nextName(detail));
		click(detail, R.id.invertment_tz);
		Activity amount = next(detail);
		// Project 7 proposes 30000.00, and tapping ok without agreeing is refused first.
		assertEquals("30000.00", text(amount, R.id.investment_money));
		tap(amount, R.id.ok, "请同意遵守规则");
		// Agreeing with the amount emptied.
		type(amount, R.id.investment_money, "");
		amount.findViewById(R.id.agreed_radiobutton).performClick();
		// 30500 is rejected as an incorrect amount and 20000 as below the minimum start amount.
		// Further down, 31000 passes with the error hidden.
		type(amount, R.id.investment_money, "30500");
		delay(2000);
		assertEquals("请填写正确金额", text(amount, R.id.error));
		tap(amount, R.id.ok, "请填写正确金额");
		type(amount, R.id.investment_money, "20000");
		delay(2000);
		assertEquals("投资金额不能小于起投金额", text(amount, R.id.error));
		tap(amount, R.id.ok, "投资金额不能小于起投金额");
		type(amount, R.id.investment_money, "");
		// An empty amount gives its own toast.
		tap(amount, R.id.ok, "请填写金额");
		type(amount, R.id.investment_money, "31000");
		delay(2000);
		assertFalse(amount.findViewById(R.id.error).isShown());
		amount.findViewById(R.id.ok).performClick();
		Activity agreement = next(amount);
		App.waitFor(() -> text(agreement, R.id.telephone_number).length() > 0, 10000);
		// Without the agreement ticked, determine is refused, yet the order already exists with
		// status 1.
		tap(agreement, R.id.determine, "请同意条款");
		assertEquals("1", ask(detail, "/Home/user/investloglist?mode=1").getJSONArray("list").getJSONObject(0).getString("status"));
	}

	@Test
	public void withoutRealNameTheCheckOpensInsteadOfInvestingOrLeading() throws Exception {
		// This account lacks a real name.
		login("13900139000");
		Activity detail = detail("1", 1, R.id.invertment_tz);
		// Sets the investment profile through the service directly, so the qualification screens
		// are skipped and only the missing real name stops the flow.
		ask(detail, "/Home/user/userinvest?inverst_age=1-3年&invest_style=股票");
		click(detail, R.id.invertment_lt);
		assertEquals("ProjectRealNameAuthenticationActivity", nextName(detail));
		click(detail, R.id.invertment_tz);
		Activity check = next(detail);
		tap(check, R.id.button_commit, "请输入真实姓名");
		type(check, R.id.your_name, "李华");
		tap(check, R.id.button_commit, "请输入身份证号码");
		type(check, R.id.identify, "110101199202023456");
		// Committing opens the in-app web page titled 实名认证 instead of finishing the check.
		check.findViewById(R.id.button_commit).performClick();
		// The account is opened on the payment service's page; its stand-in opens none.
		Activity page = next(check);
		assertEquals("WebViewActivityYiBo 实名认证", page.getClass().getSimpleName() + " " + text(page, R.id.layout_title_view_title));
		// real_status stays 0, because the page completes nothing.
		assertEquals("0", ask(detail, "/Home/user/userinfo").getString("real_status"));
	}
}
