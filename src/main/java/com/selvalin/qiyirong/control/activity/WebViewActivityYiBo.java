/*
 * Sends a form-encoded "req" and "sign" body from the intent extras to the "url" address by POST,
 * then watches where the WebView navigates. When a URL contains the marker string, the screen
 * finishes and sends a broadcast to its own package; the action is chosen by the "type" extra, so
 * the opening screen learns the result. Same-host navigations are re-posted with the same body,
 * and other hosts load normally. The POST happens only once per instance, even though the settings
 * and clients are set up again on every onResume.
 */
package com.selvalin.qiyirong.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.selvalin.qiyirong.view.project.ProjectOrderConfirmationMediator;
import com.selvalin.qiyirong.view.project.ProjectOrderPublicWelfareMeditor;
import com.selvalin.qiyirong.view.project.ProjectRealNameAuthenticationMediator;
import com.selvalin.qiyirong.view.project.ProjectRechargeMeditor;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class WebViewActivityYiBo extends BaseActivity {
	@ViewInject(R.id.WebView)
	WebView webView;
	@ViewInject(R.id.progressBar)
	MyProgressBar progressBar;
	private String title;
	private String post_req;
	private String post_sign;
	private String url;
	/**
	 * Chooses the broadcast action when the marker URL is reached: 0 real-name, 1 recharge, 2
	 * order confirmation, 3 public welfare; other values send an intent with no action.
	 */
	private int type = 0;
	/**
	 * onResume runs each time the screen comes back; without this flag the form would be posted
	 * again and the page would reload.
	 */
	private boolean posted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_to_web);
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("tit");
		post_sign = getIntent().getStringExtra("post_sign");
		post_req = getIntent().getStringExtra("post_req");

		type = getIntent().getIntExtra("type", 0);


		if (url != null && url.indexOf(":") < 0) {
			url = "http://" + url;
		}
		if (url == null) {
			ToastUtils.DiyToast(baseContext, "没有网址");
			progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewActivityYiBo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewActivityYiBo");
		setHead(title);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		try {
			// Only the sign is URL-encoded, so a '+' in it is sent as "%2B"; req is put in as it
			// is. If encoding fails, postDate keeps its earlier value.
			postDate = "req=" + post_req + "&sign="
					+ URLEncoder.encode(post_sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (url != null && !posted) {
			posted = true;
			webView.postUrl(url, EncodingUtils.getBytes(postDate, "BASE64"));

			Log.i("===============", url);
		}

		// The client is installed after postUrl, and a new one replaces it on every resume; it
		// reads type and postDate when each navigation happens.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning to the app: broadcast the result to the screen that opened this page
				if (url.contains("71fi")) {
					Intent intent = new Intent();
					intent.setPackage(baseContext.getPackageName());
					// For type 0 only a URL that also contains "jump" ends the flow; returning
					// false lets the WebView load any other marker URL itself.
					switch (type) {
					case 0:
						if (url.contains("jump")) {
							intent.setAction(ProjectRealNameAuthenticationMediator.TAG
									+ "JUMP");
							finish();
						} else {
							return false;
						}

						break;
					case 1:
						intent.setAction(ProjectRechargeMeditor.TAG + "CHONG");
						finish();
						break;
					case 2:
						intent.setAction(ProjectOrderConfirmationMediator.TAG
								+ "INVSET");
						finish();

						break;

					case 3:
						intent.setAction(ProjectOrderPublicWelfareMeditor.TAG
								+ "GONG");
						finish();

						break;
					}

					// setPackage limits delivery to receivers inside this app; the broadcast is
					// sent after finish() has been called, and the URL is not loaded.
					baseContext.sendBroadcast(intent);

					return true;
				} else if (isSameHost(url)) {
					view.postUrl(url,
							EncodingUtils.getBytes(postDate, "BASE64"));
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Log.i("url+++++++++++", url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

	private boolean isSameHost(String target) {
		if (url == null || target == null) {
			return false;
		}
		String baseHost = Uri.parse(url).getHost();
		String targetHost = Uri.parse(target).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
	}

	/**
	 * Built in onResume and reused by every same-host re-post in the WebViewClient.
	 */
	String postDate = "";
}
