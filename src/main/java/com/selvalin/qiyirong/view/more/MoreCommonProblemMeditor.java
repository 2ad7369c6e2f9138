/*
 * Fetches one entry by id and shows its title, author, publish time and HTML body. onCreateView
 * injects the views, looks up MoreProxy from the application facade, sets up the WebView and then
 * sends the request. The proxy replies with a notification named TAG and type "10025", which
 * handleNotification passes to jsonToData.
 */
package com.selvalin.qiyirong.view.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.MoreDetailInfo;
import com.selvalin.qiyirong.model.more.MoreProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MoreCommonProblemMeditor extends Mediator implements IMediator {

	public static String TAG = MoreCommonProblemMeditor.class.getSimpleName();

	@ViewInject(R.id.news_title)
	TextView news_title;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.more_web_view)
	WebView web_view;

	@ViewInject(R.id.content)
	TextView content;

	@ViewInject(R.id.intruduce)
	TextView intruduce;

	private MoreProxy moreProxy;
	private Context context;

	/**
	 * initData reads this once, when the view is created, so setId must be called before
	 * onCreateView. A later call sends no new request, and an id that was never set becomes "null"
	 * in the URL.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public MoreCommonProblemMeditor(String mediatorName, Object object) {
		super(mediatorName, object);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// An empty body counts as a failed request: only a toast is shown and the views are left
		// as they were.
		String result = notification.getBody().toString();
		if (TextUtils.isEmpty(result)) {
			ToastUtils.DiyToast(context, "连接出错");
		} else {
			// The type must be an integer string, or parseInt throws. Only 10025, the type
			// initData sends, is handled.
			int i = Integer.parseInt(notification.getType().toString());
			switch (i) {
			case 10025:
				jsonToData(result);
				break;

			default:
				break;
			}
		}
	}

	private void jsonToData(String result) {
		MoreDetailInfo detailInfo = JSON.parseObject(result, MoreDetailInfo.class);
		// Code 0 means success; any other code shows the server's msg text instead.
		if (detailInfo.getCode() == 0) {
			news_title.setText(detailInfo.getTitle());
			name.setText(detailInfo.getAuthor());
			if (detailInfo.getContent() != null) {
				// With a null base URL, relative links in the HTML are not resolved against the
				// server.
				web_view.loadDataWithBaseURL(null, detailInfo.getContent(), "text/html", "UTF-8", null);
			}
			// addtime must be a numeric string, or Long.parseLong throws.
			String time_fb = LCUtils.getDateToStringDate("yyyy-MM-dd HH:mm", Long.parseLong(detailInfo.getAddtime()));
			time.setText(time_fb);
		} else {
			ToastUtils.DiyToast(context, detailInfo.getMsg());
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context = context;
		content = content;
		moreProxy = (MoreProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(MoreProxy.TAG);
		// Wide viewport with overview mode fits the page to the screen width. Single-column layout
		// and the largest text size avoid horizontal scrolling.
		WebSettings settings = web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setTextSize(WebSettings.TextSize.LARGEST);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each load fetches fresh content instead of a cached copy.
		web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		initData();
	}

	private void initData() {

		// The query carries the stored login token and the entry id.
		String url = UrlConfig.getRequestUrl("/Home/news/newsinfo") + "?tokenid=" + LoginConfig.getInstance(context).getToken() + "&newsid="
				+ id;
		moreProxy.getInitData(context, TAG, url, "10025", true);

	}
}
