/*
 * Displays the address passed in the "url" extra under the title from the "tit" extra. In
 * onResume, a few agreement and rule titles, and any protocol-info URL, are fetched as JSON with
 * HttpUtils; the "content" field is shown as HTML in the htmlContent TextView and the WebView is
 * hidden. Every other address loads in the WebView with JavaScript, DOM storage and zoom enabled
 * and caching off. Links are kept inside the same view. The back key steps back through WebView
 * history before it closes the screen.
 */
package com.selvalin.qiyirong.control.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	/**
	 * The three views are filled in by ViewUtils.inject in onCreate; they are null before that
	 * call.
	 */
	@ViewInject(R.id.WebView)
	WebView webView;
	@ViewInject(R.id.progressBar)
	MyProgressBar progressBar;
	@ViewInject(R.id.htmlcontent)
	TextView htmlContent;

	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_project);
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("tit");


		if (url != null && url.indexOf(":") < 0) {
			url = "http://" + url;
		}
		// With no address, the user sees a toast and the bar is hidden; onResume then returns
		// early, so nothing is loaded.
		if (url == null) {
			ToastUtils.DiyToast(baseContext, "没有网址");
			progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewActivity");
		// The title is set on every resume, which also resets the return button to finish().
		setHead(title);
		if (url == null) {
			return;
		}

		// Agreements and rules are fetched as JSON and shown as HTML text instead of in the WebView
		if (getResources().getString(R.string.registerrules).equals(title)
				|| title.equals("投资风险申明书")||title.equals("企e融投资协议") || title.equals("跟投规则")
				|| title.equals("投后管理规则")
				|| url.contains("/Home/project/getProtocolinfo")) {
			webView.setVisibility(View.GONE);
			htmlContent.setVisibility(View.VISIBLE);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// A total of zero or less means the length is unknown, so the bar is
							// hidden; otherwise, for example, current 300 of total 1200 gives
							// (300*100)/1200 = 25.
							if (current == total || total <= 0) {
								progressBar.setVisibility(View.GONE);
							} else {
								progressBar.setVisibility(View.VISIBLE);
								progressBar
										.setProgress((int) ((current * 100) / total));
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressBar.setVisibility(View.GONE);
							htmlContent.setText("请求服务器失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							progressBar.setVisibility(View.GONE);
							JSONObject json;
							try {
								json = new JSONObject(arg0.result);
								// A "list" response shows the first element's "content"; a
								// protocol-info URL without "list" shows the top-level "content"
								// in black; any other response leaves the text empty.
								if (json != null && json.has("list")) {
									htmlContent
											.setText(Html
													.fromHtml(((JSONObject) json
															.getJSONArray("list")
															.get(0))
															.getString("content")));
								} else if (url
										.contains("/Home/project/getProtocolinfo")) {
									htmlContent.setTextColor(getResources()
											.getColor(R.color.black));
									htmlContent.setText(Html.fromHtml(json.getString("content").toString()));
								}

							} catch (JSONException e) {
								e.printStackTrace();
								htmlContent.setText("请求服务器失败");
							}

						}
					});
		} else {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setDomStorageEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.loadUrl(url);

			// Loading every clicked link in this view and returning true keeps navigation inside
			// the app, not in an outside browser.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// The bar is hidden at 100 and otherwise shows the page's load percentage.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					} else {
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(newProgress);
					}
				}
			});
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it goes back one WebView page if it can, and closes the screen
		// otherwise.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	String postDate = "";
}
