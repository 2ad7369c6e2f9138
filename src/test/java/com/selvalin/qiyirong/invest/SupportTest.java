/*
 * Covers supporting a public-welfare project: from project 13's detail screen the user picks a
 * return, fills a delivery address in a picker screen, agrees to the rules and confirms the order.
 * returns logs in and opens the loaded list of returns, chooseReturn opens the confirmation screen
 * for one row, and drag feeds touch events to scroll that list. Results of the address screen come
 * back through Steps.forResult, and ask reads the stored order and address from the service. Each
 * test runs between App.startServer and App.stopServer.
 */
package com.selvalin.qiyirong.invest;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static com.selvalin.qiyirong.invest.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Supporting a public-welfare project, from the project's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	@Before
	public void up() throws Exception {
		App.startServer();
	}

	@After
	public void down() {
		App.stopServer();
	}

	/** The confirmation screen of the return in the given row of project 13's returns, by its 支持 button or the row. */
	private static Activity chooseReturn(int row, boolean button) throws Exception {
		Activity returns = returns();
		ListView list = returns.findViewById(R.id.list);
		// button picks the row's go_to button; otherwise the row itself is clicked through
		// performItemClick, so both ways into the confirmation are covered.
		if (button) {
			list.getChildAt(row).findViewById(R.id.go_to).performClick();
		} else {
			list.performItemClick(list.getChildAt(row), row, 0);
		}
		Activity confirm = next(returns);
		// surpot_ammout filling in marks that the confirmation has loaded the return.
		App.waitFor(() -> text(confirm, R.id.surpot_ammout).length() > 0, 10000);
		return confirm;
	}

	/** Project 13's list of returns, loaded. */
	private static Activity returns() throws Exception {
		login("13700000004");
		// Project 13 is opened with type 2, and the wait is for its go_to_investment button.
		Activity detail = detail("13", 2, R.id.go_to_investment);
		click(detail, R.id.go_to_investment);
		Activity returns = next(detail);
		ListView list = returns.findViewById(R.id.list);
		// Waits for at least one row beyond headers and footers, then settles so that the row
		// views exist.
		App.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000);
		App.settle(100);
		return returns;
	}

	/** A finger dragging the view by dy pixels and letting go. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 pixels inside the edge it moves away from: near the bottom for an
		// upward drag (dy < 0), near the top otherwise, so the whole move stays on the view.
		float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves, 20 ms apart, spread dy evenly. With dy = -600 each step goes 30 pixels up,
		// and the release comes at 500 ms at y + dy.
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * dy / 20f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Lets any fling and the screen's own delays finish before the next step.
		delay(1000);
	}

	/** Held sideways, the returns scroll off and back; the confirmation gets each return's amount once. */
	@Test
	@Config(qualifiers = "+land")
	public void amountsAfterScrollingTheReturns() throws Exception {
		Activity returns = returns();
		ListView list = returns.findViewById(R.id.list);
		// Up and back down by 600 pixels, so the rows are scrolled away and shown again before row
		// 1 is used.
		drag(list, -600);
		drag(list, 600);
		list.getChildAt(1).findViewById(R.id.go_to).performClick();
		// Only the started intent is read: its strings extra lists each return's amount once, 50
		// and 200, with no repeats after the scroll.
		assertEquals(Arrays.asList("50", "200"), shadowOf(returns).getNextStartedActivity().getStringArrayListExtra("strings"));
	}

	@Test
	public void chooseReturnGiveAddressAndConfirmOrder() throws Exception {
		Activity confirm = chooseReturn(2, true);
		// Row 2 is the 200元 return with a 10元 delivery fee.
		assertEquals("200元 10元", text(confirm, R.id.surpot_ammout) + " " + text(confirm, R.id.free));
		// The receipt address, with its province and city from the server.
		confirm.findViewById(R.id.choose_address).performClick();
		// The address screen is filled inside forResult. Province and city come from popup lists,
		// picked by text with choose, and the test waits for the screen to finish once ok is
		// accepted.
		forResult(confirm, address -> {
			type(address, R.id.your_name, "陈静");
			type(address, R.id.your_phone_number, "13700000004");
			address.findViewById(R.id.your_province).performClick();
			choose("北京");
			address.findViewById(R.id.your_city).performClick();
			choose("北京市");
			type(address, R.id.your_address, "朝阳区建国路1号");
			address.findViewById(R.id.ok_button).performClick();
			App.waitFor(() -> address.isFinishing(), 10000);
		});
		// The confirmation shows province and city joined by a tab.
		assertEquals("北京\t北京市", text(confirm, R.id.address_content));
		// Until the rules box is ticked, ok is refused.
		tap(confirm, R.id.ok_button, "请同意规则");
		((CheckBox) confirm.findViewById(R.id.image_read_rule)).setChecked(true);
		confirm.findViewById(R.id.ok_button).performClick();
		Activity order = next(confirm);
		App.waitFor(() -> text(order, R.id.zongtou_money_actual).length() > 0, 10000);
		// The order totals 210.00: the 200 return plus the 10 fee.
		assertEquals("210.00", text(order, R.id.zongtou_money_actual));
		order.findViewById(R.id.determine).performClick();
		// The transfer's payment page; the payment service's stand-in leaves the order unpaid.
		assertEquals("转账", text(next(order), R.id.layout_title_view_title));
		// The address was stored on the user's record, whose citys reads 110100.
		assertEquals("110100", ask(order, "/Home/user/userinfo").getString("citys"));
		JSONObject mine = ask(order, "/Home/user/investloglist?mode=2").getJSONArray("list").getJSONObject(0);
		// The first entry of the support orders (mode=2) names return 2 with status 1.
		assertEquals("2 1", mine.getString("return_id") + " " + mine.getString("status"));
	}

	@Test
	public void addressAndRulesAreAskedFor() throws Exception {
		Activity confirm = chooseReturn(1, false);
		// Row 1, opened by tapping the row itself, carries no delivery fee.
		assertEquals("免配送费", text(confirm, R.id.free));
		// With no address given, ok complains about the address first.
		tap(confirm, R.id.ok_button, "请填写收货地址");
		confirm.findViewById(R.id.project_followe_money_rules).performClick();
		Activity rules = next(confirm);
		assertEquals("众筹规则", text(rules, R.id.layout_title_view_title));
		assertTrue(rules.findViewById(R.id.content).isShown());
		confirm.findViewById(R.id.choose_address).performClick();
		forResult(confirm, address -> {
			// Each tap finds the next missing field in order: name, phone, then province. The city
			// button refuses until a province is picked.
			tap(address, R.id.ok_button, "请输入姓名");
			type(address, R.id.your_name, "陈静");
			tap(address, R.id.ok_button, "请输入手机号码");
			type(address, R.id.your_phone_number, "13700000004");
			tap(address, R.id.ok_button, "请选择省份");
			tap(address, R.id.your_city, "您还未选择省份");
			address.findViewById(R.id.your_province).performClick();
			choose("上海");
			address.findViewById(R.id.your_city).performClick();
			choose("上海市");
			// Another province empties the city chosen for the first.
			address.findViewById(R.id.your_province).performClick();
			choose("北京");
			assertEquals("", text(address, R.id.your_city));
			tap(address, R.id.ok_button, "请选择城市");
			address.findViewById(R.id.your_city).performClick();
			choose("北京市");
			tap(address, R.id.ok_button, "请填写详细信息");
		});
		// The refused address was never saved, so the user's province is still empty.
		assertEquals("", ask(confirm, "/Home/user/userinfo").getString("province"));
	}
}
