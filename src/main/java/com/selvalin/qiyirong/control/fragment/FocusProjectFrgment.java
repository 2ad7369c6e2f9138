/*
 * Shows a paged list of the projects a given user follows, fetched from the investor
 * userAttentionProject endpoint, and opens a project's detail screen when a row is tapped. The
 * first load starts from lazyLoad once the view exists and the fragment is visible.
 * Pull-to-refresh and load-more reuse the same background request and share the page, isRefresh
 * and isLoading fields. Each request also posts a delayed handler message that clears isLoading
 * and stops the spinners if no reply comes, and a reply removes that message. The id stored
 * through setId goes into the query string as it stands.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.FocusProjectAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.AttentionProjectList;
import com.selvalin.qiyirong.model.entity.UserAttentionProjectBean;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FocusProjectFrgment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private InvestorProxy IProxy;
	View view;
	private XListView redList;
	List<AttentionProjectList> list;
	private FocusProjectAdapter adapter;
	/**
	 * Page sent with the next request: it starts at 1, is set back to 1 by refresh and is raised
	 * by load-more.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Total row count reported by the server; load-more asks for another page only while the list
	 * holds fewer rows than this.
	 */
	private int totalSize = 0;
	/**
	 * Set at the end of onCreateView, so a lazyLoad call that comes before the view exists does
	 * nothing.
	 */
	private boolean isReady = false;
	/**
	 * Stops requests from overlapping; it is cleared by the reply or by the timeout message.
	 */
	private boolean isLoading = false;
	/**
	 * True for a first-page load, whose reply replaces the rows instead of adding to them.
	 */
	private boolean isRefresh = false;
	private String id;

	/**
	 * Timeout path: message 0, posted 15 s after a request, ends the loading state even if the
	 * task never returns.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoad();
		}

	};

	public void setId(String id) {
		if (!TextUtils.isEmpty(id))
			this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.red_listview, null);
		list = new ArrayList<AttentionProjectList>();
		redList = (XListView) view.findViewById(R.id.listview);
		adapter = new FocusProjectAdapter(getActivity(), list);
		redList.setAdapter(adapter);
		redList.setPullLoadEnable(false);
		redList.setOnItemClickListener(this);
		redList.setXListViewListener(this);
		isReady = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics: the start here and the end in onPause are paired under the same
		// page name.
		MobclickAgent.onPageStart("FocusProjectFrgment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FocusProjectFrgment");
	}

	private void getUserProject(final String userId) {
		new LoadTask(getActivity(), false) {

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig
						.getRequestUrl("/Home/investor/userAttentionProject");
				// Example: with id 42 on page 2 this gives ?id=42&page=2&pagesize=10.
				url += "?id=" + userId + "&page=" + page + "&pagesize="
						+ pagesize;

				String result = MHttpClient.get(getActivity(), url);
				if (result == null) {
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Parse and number errors are logged and the adapter is told the list may have
				// changed. The spinners have already been stopped above.
				try {
					isLoading = false;
					// Removes the pending timeout so that it cannot stop the spinner of a later
					// request.
					handler.removeMessages(0);
					onLoad();
					if (result != null) {
						UserAttentionProjectBean bean = JSON.parseObject(
								result.toString(),
								UserAttentionProjectBean.class);
						if (bean.getCode().equals("0")) {
							if (list != null && isRefresh) {
								if(list.size()>0){
									list.clear();
								}
							}
							// Only a successful reply sets the total, and it must be numeric or
							// parseInt throws into the catch below.
							totalSize = Integer.parseInt(bean.getTotal());
							List<AttentionProjectList> lists = bean.getList();
							for (int i = 0; i < lists.size(); i++) {
								list.add(lists.get(i));
							}
							// Pull-up loading is offered only once a full page of 10 rows is
							// shown.
							if (list.size() < 10) {
								redList.setPullLoadEnable(false);
							} else {
								redList.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.DiyToast(getActivity(), bean.getMsg());
							// A failed load-more steps page back, so the next attempt asks for the
							// same page again.
							if (!isRefresh) {
								page--;
							}
						}
					} else if (!isRefresh) {
						page--;
					}
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	protected void onLoad() {
		redList.stopRefresh();
		redList.stopLoadMore();
		redList.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			isRefresh = true;
			page = 1;
			getUserProject(id);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}

	@Override
	public void onLoadMore() {
		// Example: with 10 rows held and a total of 25, page rises to 2 and is fetched; with a
		// total of 10 the footer shows no more rows and the spinner stops.
		if (list.size() < totalSize) {

			if (!isLoading) {
				isLoading = true;
				isRefresh = false;
				redList.setHasMore(true);
				page++;
				getUserProject(id);
				handler.sendEmptyMessageDelayed(0, 15000);
			}
		} else {
			redList.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 5000);
			redList.stopLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long rowId) {
		if (list == null || list.size() > 0) {
			// List positions are one ahead of the list indices, so position 0 opens nothing and
			// position n shows row n-1.
			if (position - 1 >= 0) {
				AttentionProjectList bean = list.get(position - 1);
				if (list != null) {
					Intent intent = new Intent();
					String id = bean.getProject_id();
					intent.setClass(getActivity(), ProjectDetailActivity.class);
					intent.putExtra("id", id);
					// project_mode, when present, must be numeric, or Integer.valueOf throws.
					if (bean.getProject_mode() != null) {
						intent.putExtra("type", Integer.valueOf(bean.getProject_mode()));
					}
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void lazyLoad() {

		// isVisible is the inherited field; a load runs only when the view is built, the fragment
		// is visible and no request is in flight.
		if (isReady && isVisible && !isLoading) {
			isLoading = true;
			isRefresh = true;
			page = 1;
			getUserProject(id);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}
}
