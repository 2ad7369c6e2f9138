/*
 * Checks the recharge screen, reached both from the Mine tab and from an order whose amount
 * exceeds the balance. Steps helpers drive the screens, and ask reads the balance and orders back
 * from the service. Each test runs between App.startServer and App.stopServer. 13800138000 has a
 * real name and a balance of 50000.00, while 13900139000 has no real name.
 */
package com.selvalin.qiyirong.invest;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static com.selvalin.qiyirong.invest.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharge, its instructions and the payment pages, whose service's stand-in leaves all unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void up() throws Exception {
		App.startServer();
	}

	@After
	public void down() {
		App.stopServer();
	}

	/** The Mine tab of the main screen, with the user's summary loaded. */
	private static Activity mineTab(String mobile) throws Exception {
		// Logs in before building the main screen so that it loads this user's summary. Waiting
		// for LLlogin_status to show, then settling, lets the tvTopup entry be found.
		login(mobile);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_tab_mine).performClick();
		App.waitFor(() -> main.findViewById(R.id.LLlogin_status).isShown(), 10000);
		App.settle(500);
		return main;
	}

	@Test
	public void rechargeOpensThePaymentPageAndLeavesTheBalance() throws Exception {
		Activity main = mineTab("13800138000");
		click(main, R.id.tvTopup);
		Activity recharge = next(main);
		// The title and the balance line, which reads 50000.00 for this account.
		assertEquals("充值 50000.00", text(recharge, R.id.layout_title_view_title) + " " + text(recharge, R.id.user_balance));
		recharge.findViewById(R.id.recharge_instructions).performClick();
		assertEquals("ProjectRechargeInstructionsActivity", next(recharge).getClass().getSimpleName());
		type(recharge, R.id.edit_money, "1000");
		// 1000 passes the amount checks and opens the in-app web page titled 充值, aimed at the
		// gateway.
		recharge.findViewById(R.id.recharge_button).performClick();
		Activity pay = next(recharge);
		assertEquals("WebViewActivityYiBo 充值", pay.getClass().getSimpleName() + " " + text(pay, R.id.layout_title_view_title));
		assertTrue(pay.getIntent().getStringExtra("url").contains("/Home/yeepay/gateway?id="));
		// The balance is unchanged after the payment page opens.
		assertEquals("50000.00", ask(pay, "/Home/user/userinfo").getString("account_balance"));
	}

	@Test
	public void rechargeAmountIsChecked() throws Exception {
		Activity main = mineTab("13800138000");
		click(main, R.id.tvTopup);
		Activity recharge = next(main);
		// The prompt line shows each rule in turn: empty, more than two decimals, more than 50000
		// in one go.
		recharge.findViewById(R.id.recharge_button).performClick();
		assertEquals("请输入金额", text(recharge, R.id.prompt));
		type(recharge, R.id.edit_money, "12.345");
		recharge.findViewById(R.id.recharge_button).performClick();
		assertEquals("输入金额不能超过两位小数", text(recharge, R.id.prompt));
		type(recharge, R.id.edit_money, "60000");
		recharge.findViewById(R.id.recharge_button).performClick();
		assertEquals("单笔充值最多50000元", text(recharge, R.id.prompt));
		type(recharge, R.id.edit_money, "100");
		// A valid amount clears the prompt only after the screen's own delay, which delay lets
		// pass.
		delay(1000);
		assertEquals("", text(recharge, R.id.prompt));
	}

	@Test
	public void withoutRealNameTopUpOpensTheCheck() throws Exception {
		Activity main = mineTab("13900139000");
		click(main, R.id.tvTopup);
		assertEquals("ProjectRealNameAuthenticationActivity", nextName(main));
	}

	@Test
	public void orderBeyondTheBalanceOffersRechargeOfTheShortfall() throws Exception {
		login("13800138000");
		Activity detail = detail("1", 1, R.id.invertment_tz);
		// The profile is set through the service so that the invest button skips the qualification
		// screens.
		ask(detail, "/Home/user/userinvest?inverst_age=1-3年&invest_style=股票");
		click(detail, R.id.invertment_tz);
		Activity amount = next(detail);
		// 62000 against the balance of 50000.00 leaves a shortfall of 12000.00, shown in place of
		// the pay button.
		type(amount, R.id.investment_money, "62000");
		amount.findViewById(R.id.agreed_radiobutton).performClick();
		amount.findViewById(R.id.ok).performClick();
		Activity agreement = next(amount);
		App.waitFor(() -> text(agreement, R.id.praise).length() > 0, 10000);
		agreement.findViewById(R.id.radiobutton).performClick();
		agreement.findViewById(R.id.determine).performClick();
		Activity order = next(agreement);
		App.waitFor(() -> order.findViewById(R.id.account_low).isShown(), 10000);
		assertFalse(order.findViewById(R.id.determine).isShown());
		assertEquals("12000.00元", text(order, R.id.need_to_recharge_amount_money));
		order.findViewById(R.id.account_low).performClick();
		// account_low opens the recharge screen, and the order stays in the list with status 2.
		assertEquals("充值", text(next(order), R.id.layout_title_view_title));
		assertEquals("2", ask(order, "/Home/user/investloglist?mode=1").getJSONArray("list").getJSONObject(0).getString("status"));
	}
}
