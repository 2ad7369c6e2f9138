/*
 * Opens the pages the app shows on the web screens: the register agreement with the server up and
 * then down, a banner page from the main screen, and the payment page started by the real-name
 * check. An agreement arrives as text in htmlcontent while the WebView and progress bar stay
 * hidden. Web pages are checked through the WebView shadow's last loaded URL, and link handling is
 * driven by calling the view's WebViewClient.shouldOverrideUrlLoading directly.
 */
package com.selvalin.qiyirong.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.RegisterActivity;
import com.selvalin.qiyirong.control.activity.project.MainActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectRealNameAuthenticationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Agreements and pages in WebViewActivity, the payment page in WebViewActivityYiBo. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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

	private static Activity agreementFromRegister() throws Exception {
		// The register screen is built with the extras rttype=1 and action=nomal, then its
		// agreement link starts the web screen, which App.open builds.
		Activity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("rttype", "1").putExtra("action", "nomal")).setup().get();
		register.findViewById(R.id.agreement).performClick();
		return App.open(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void registerAgreementShowsItsText() throws Exception {
		Activity web = agreementFromRegister();
		assertEquals("注册协议", ((TextView) web.findViewById(R.id.layout_title_view_title)).getText().toString());
		TextView html = web.findViewById(R.id.htmlcontent);
		App.waitFor(() -> html.getText().length() > 0, 10000);
		assertEquals("欢迎使用本平台。注册即表示您同意遵守本平台的服务条款与隐私政策。", html.getText().toString().trim());
		assertEquals(View.GONE, web.findViewById(R.id.WebView).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void agreementTellsWhenTheServerFails() throws Exception {
		// With the server stopped the agreement request fails. The finally block restarts the
		// server so that later tests and the @AfterClass stop find it running even if an assertion
		// fails.
		App.stopServer();
		try {
			TextView html = agreementFromRegister().findViewById(R.id.htmlcontent);
			App.waitFor(() -> html.getText().length() > 0, 10000);
			assertEquals("请求服务器失败", html.getText().toString());
		} finally {
			App.startServer();
		}
	}

	@Test
	public void bannerPageOpensInTheWebView() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = main.findViewById(R.id.view_pager);
		// The banner can be moved only after its adapter is set and holds pages.
		App.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0, 10000);
		// The third banner (新手指南) is a web page; a short tap on it opens the page.
		banner.setCurrentItem(banner.getCurrentItem() + (2 - banner.getCurrentItem() % 3 + 3) % 3, false);
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same instant and point make a tap with no movement, so the pager sees
		// a click on the page rather than a swipe.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		Activity web = App.open(shadowOf(main).getNextStartedActivity());
		assertEquals("新手指南", ((TextView) web.findViewById(R.id.layout_title_view_title)).getText().toString());
		WebView view = web.findViewById(R.id.WebView);
		assertEquals("http://mob.app.example/guide/index.html", shadowOf(view).getLastLoadedUrl());
		// A link on the page opens in the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mob.app.example/guide/2.html"));
		assertEquals("http://mob.app.example/guide/2.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void paymentPageReturnsToRealNameCheck() throws Exception {
		App.login("13800138000", "abc12345");
		Activity realName = Robolectric.buildActivity(ProjectRealNameAuthenticationActivity.class).setup().get();
		((EditText) realName.findViewById(R.id.your_name)).setText("张三");
		((EditText) realName.findViewById(R.id.identify)).setText("110101199001011234");
		realName.findViewById(R.id.button_commit).performClick();
		// App.waitFor hands back the value once it is non-null, here the intent the real-name
		// screen starts after the server answers the submit.
		Intent page = App.waitFor(() -> shadowOf(realName).getNextStartedActivity(), 10000);
		assertEquals("实名认证", page.getStringExtra("tit"));
		Activity web = App.open(page);
		WebView view = web.findViewById(R.id.WebView);
		WebViewClient client = shadowOf(view).getWebViewClient();

		// Another site opens in the view; the return address without "jump" keeps the page.
		client.shouldOverrideUrlLoading(view, "http://bank.example/pay.html");
		assertEquals("http://bank.example/pay.html", shadowOf(view).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(view, "http://www.71fi.example/back");
		assertTrue(!web.isFinishing());

		// The return with "jump" closes the page, and the real-name screen asks the server again.
		client.shouldOverrideUrlLoading(view, "http://www.71fi.example/back?jump=1");
		assertTrue(web.isFinishing());
		Intent again = App.waitFor(() -> shadowOf(realName).getNextStartedActivity(), 10000);
		assertEquals(page.getStringExtra("url"), again.getStringExtra("url"));
	}
}
