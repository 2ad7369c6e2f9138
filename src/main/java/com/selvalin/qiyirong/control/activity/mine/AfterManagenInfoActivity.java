/*
 * Shows one post-investment management article passed in as a serialized AfterManagenItem.
 * onCreate binds the views and sets the WebView to allow JavaScript, use a wide viewport, a single
 * column, the largest text and no cache. onResume fills the title, author, HTML body and formatted
 * time each time the screen returns.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.AfterManagenItem;
import com.selvalin.qiyirong.utils.LCUtils;

public class AfterManagenInfoActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvAuthor;
	private TextView tvPtime;
	private TextView tvContent;
	private WebView web_view;
	AfterManagenItem bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aftermanaginfo);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvAuthor = (TextView) findViewById(R.id.tvAuthor);
		tvPtime = (TextView) findViewById(R.id.tvPtime);
		web_view = (WebView) findViewById(R.id.web_view);
		// Null when the extra is absent; onResume then fails at its first step, and the exception
		// is caught.
		bean = (AfterManagenItem) getIntent().getSerializableExtra("AfterManagenItem");
		 WebSettings settings = web_view.getSettings();
		 //允许使用JavaScript
		     settings.setJavaScriptEnabled(true);
		     settings.setUseWideViewPort(true);
		     settings.setLoadWithOverviewMode(true);
		     settings.setTextSize(WebSettings.TextSize.LARGEST);
		     settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		     web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		setHead("投后管理");
		try {
			tvTitle.setText(bean.getTitle());
			tvAuthor.setText(bean.getAuthor());
			// The body is loaded as UTF-8 HTML with no base URL and is skipped when empty of
			// content. The title and author are set first, so they still show if the time parsing
			// below throws.
			if(bean.getContent()!=null){
				web_view.loadDataWithBaseURL(null, bean.getContent(),
						"text/html", "UTF-8", null);
			}
			String ptime = bean.getP_time();
			// p_time must be a numeric string; otherwise NumberFormatException is caught and the
			// date label is left unchanged.
			long time = Long.parseLong(ptime);
			tvPtime.setText(LCUtils.getDateToStringDate("yyyy年MM月dd日",time));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
