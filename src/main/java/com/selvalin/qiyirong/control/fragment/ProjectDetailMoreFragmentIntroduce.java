/*
 * Shows a project's introduction as a one-row list whose row holds the project name and its HTML
 * detail rendered in a WebView. xUtils injection fills the list and back-to-top fields and binds
 * the click handler, after which initView attaches the single-row adapter. Tapping back-to-top
 * sends a broadcast whose action is ProjectDetailProjectMediator.TAG with the boolean extra "b"
 * set to true, so whatever receiver listens for that action handles the scroll. lazyLoad does
 * nothing, and onResume and onPause report the page to Umeng analytics.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.view.project.ProjectDetailProjectMediator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class ProjectDetailMoreFragmentIntroduce extends BaseFragment {
	private Context context;
	private ProjectDetalInfomap detalInfomap;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.back_top)
	TextView back_top;
	private ProjectDetailAdapter adapter;
	/**
	 * Never set in the shown code; this fragment has no mediator to wait for.
	 */
	private boolean isReady = false;

	public ProjectDetailMoreFragmentIntroduce(Context context, ProjectDetalInfomap detalInfomaps) {
		this.context = context;
		this.detalInfomap = detalInfomaps;
	}

	/**
	 * Lets other code reach the adapter and list, for example to scroll or refresh them; both are
	 * null until onCreateView has run.
	 */
	public ProjectDetailAdapter getAdapter() {
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_more_item, null);
		// Injection must happen before initView, because listView is only assigned by the
		// @ViewInject annotation processing.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		adapter = new ProjectDetailAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Bound by the xUtils injection above rather than a listener set in code.
	 */
	@OnClick(R.id.back_top)
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(ProjectDetailProjectMediator.TAG);
		// The receiver is expected to read "b" as a boolean; true is the only value sent from
		// here.
		intent.putExtra("b", true);
		// Uses the context given to the constructor, which must therefore be non-null.
		context.sendBroadcast(intent);
	}

	/**
	 * Always reports exactly one row, so getView is called with position 0 and position is used
	 * only as the item and its id.
	 */
	class ProjectDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused, so the WebView is
			// set up afresh every time.
			View view = LayoutInflater.from(context).inflate(R.layout.project_detail_more_item_item, null);
			TextView intrduce_title = (TextView) view.findViewById(R.id.intrduce_title);
			TextView introduce_content = (TextView) view.findViewById(R.id.introduce_content);
			WebView web_introduce = (WebView) view.findViewById(R.id.web_introduce);
			WebSettings settings = web_introduce.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true); // 设置出现缩放工具
			settings.setDomStorageEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// No cache is used, so the HTML detail is loaded fresh each time the row is built.
			web_introduce.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			intrduce_title.setText(detalInfomap.getName());
			// A null base URL means relative links or images in the detail HTML have no base to
			// resolve against; the content is loaded as UTF-8 HTML.
			web_introduce.loadDataWithBaseURL(null, detalInfomap.getDetail(),
					"text/html", "UTF-8", null);
			return view;
		}

	}

	/**
	 * Empty because everything is built in onCreateView; there is nothing to defer until the page
	 * is visible.
	 */
	@Override
	public void lazyLoad() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectDetailMoreFragmentIntroduce");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailMoreFragmentIntroduce");
	}
}
