/*
 * Shows a paged list of people fetched from the attentionList endpoint with type=1 in an
 * XListView, through a CircleOneAdapter built on the fragment's own list. onRefresh and onLoadMore
 * set isLoading, isRefresh and page, then call attentionList. Its background task fetches one page
 * of pagesize rows, and its onPostExecute parses the reply, replaces or extends list and notifies
 * the adapter. Each start also posts a Handler message that acts as a timeout: if no reply has
 * come, it clears isLoading and stops the spinners, and a reply removes it. lazyLoad starts the
 * first refresh once the view exists and isVisible is set.
 */
package com.selvalin.qiyirong.control.fragment.mineft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.CircleOneAdapter;
import com.selvalin.qiyirong.control.fragment.BaseFragment;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.CireOneListBean;
import com.selvalin.qiyirong.model.entity.CirecleOneBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleOneFrament extends BaseFragment implements XListView.IXListViewListener {
	private XListView redListView;
	/**
	 * A 1-based page number sent with each request; onRefresh resets it to 1, onLoadMore raises it
	 * before the request, and a load-more that adds no rows lowers it again.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * The total taken from the last reply that carried one; onLoadMore compares the list size with
	 * it, so until a numeric total arrives it stays 0 and every load-more reports no more data.
	 */
	private int totalSize = 0;
	/**
	 * The same instance the adapter holds, so it is only cleared and appended to, never
	 * reassigned, and notifyDataSetChanged shows the change.
	 */
	List<CireOneListBean> list;
	private CircleOneAdapter oneAdapter;
	public TextView not_data;
	private boolean isReady = false;
	// 加载的标志位
	private boolean isLoading = false;
	/**
	 * True makes the next successful reply replace the list; false makes it append.
	 */
	private boolean isRefresh = true;

	/**
	 * Handles every message the same way, whatever its what value; the fragment posts what 0 as a
	 * delayed timeout that ends a load the reply has not yet ended.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoad();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.red_listview, null);
		list = new ArrayList<CireOneListBean>();
		// The adapter must exist before initView attaches it to the list view.
		oneAdapter = new CircleOneAdapter(list, getActivity(),1);
		initView(view);
		// isReady must be true before lazyLoad, or the first refresh is skipped.
		isReady = true;
		lazyLoad();
		return view;
	}

	/**
	 * 给listView赋值
	 * 
	 * @param v
	 */
	private void initView(View v) {
		redListView = (XListView) v.findViewById(R.id.listview);
		not_data = (TextView) v.findViewById(R.id.not_data);
		redListView.setAdapter(oneAdapter);
		// Load-more stays off until a reply leaves at least 10 rows in the list.
		redListView.setPullLoadEnable(false);
		redListView.setXListViewListener(this);
	}

	/**
	 * 获取关注我的人列表
	 */
	private void attentionList() {
		LoadTask task = new LoadTask(getActivity(), false) {

			@Override
			protected Object doInBackground(Object... arg0) {
				// Runs on the worker thread; the token, page and pagesize are read from the fields
				// at this moment.
				String url = UrlConfig
						.getRequestUrl("/Home/friends/attentionList");
				url += "?tokenid="
						+ LoginConfig.getInstance(getActivity()).getToken()
						+ "&page=" + page + "&pagesize=" + pagesize+"&type="+1;
				String result = MHttpClient.get(getActivity(), url);
				if (result == null) {
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The flag, the pending timeout and the spinners are all reset before parsing, so
				// a failed or unexpected reply still ends the loading state.
				isLoading = false;
				handler.removeMessages(0);
				onLoad();
				boolean added = false;
				if (null != result) {
					try {
						CirecleOneBean bean = (CirecleOneBean) JSON
								.parseObject(result.toString(),
										CirecleOneBean.class);
						// A non-numeric total throws NumberFormatException, which the catch below
						// takes, skipping the rest of the reply handling.
						if (null!=bean && bean.getTotal() != null
								&& !TextUtils.isEmpty(bean.getTotal())) {
							totalSize = Integer.parseInt(bean.getTotal());
						}
						// Code 10003 clears the stored token and offers to reopen login; the list
						// is left untouched.
						if (bean.getCode().equals("10003")) {
							LoginConfig.getInstance(getActivity()).setToken("");
							DialogUtils
									.showConfirm(
											getActivity(),
											"您已经掉线了",
											"是否重新登录",
											"是",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															getActivity(),
															UnLoginActivity.class);
													DialogUtils
															.dismissConfirmDialog();
													getActivity()
															.startActivity(
																	intent);
												}
											}, "否", new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													DialogUtils
															.dismissConfirmDialog();
												}
											});
						} else {
							if (bean.getCode().equals("0")) {
								// On a refresh the old rows are dropped before the new page is
								// added; on a load-more they stay and the page is appended.
								if (isRefresh) {
									if (list != null && list.size() > 0) {
										list.clear();
									}
								}
								// 本页数据
								List<CireOneListBean> onelist = bean.getList();
								for (int i = 0; i < onelist.size(); i++) {
									list.add(onelist.get(i));
								}
								// Records whether this page brought any rows, for the page
								// roll-back at the end.
								added = onelist.size() > 0;
								if (list != null && list.size() > 0) {
									not_data.setVisibility(View.GONE);
									// 10 matches pagesize: with 7 rows load-more is turned off,
									// and with 23 rows it is turned on.
									if (list.size() < 10) {
										redListView.setPullLoadEnable(false);
									} else {
										redListView.setPullLoadEnable(true);
									}
								} else {
									not_data.setVisibility(View.VISIBLE);
									not_data.setText("您还没有关注我的人");
								}
								// 刷新
								oneAdapter.notifyDataSetChanged();
							} else {
								// 10100 shows the empty-state text; any other non-zero code hides
								// it and keeps the current rows.
								if (bean.getCode().equals("10100")) {
									not_data.setVisibility(View.VISIBLE);
									not_data.setText("您还没有关注我的人");
								} else {
									not_data.setVisibility(View.GONE);
								}
							}
						}
					} catch (Exception e) {
						// Only logs; the list and views keep whatever state the steps before the
						// exception left.
						e.printStackTrace();
					}
				}
				// A load-more that brought no rows gives its page number back.
				if (!added && !isRefresh && page > 1) {
					// For example, onLoadMore raises page from 2 to 3; if the reply is null, fails
					// or is empty, page goes back to 2, so the next load-more asks for page 3
					// again.
					page--;
				}
			}
		};
		task.execute();
	}

	@Override
	public void onRefresh() {
		// A pull that arrives while a load is in flight is dropped.
		if (!isLoading) {
			isLoading = true;
			isRefresh = true;
			page = 1;
			attentionList();
			// The timeout is posted after the task starts; onPostExecute runs later on the main
			// thread, so its removeMessages(0) always follows this send.
			handler.sendEmptyMessageDelayed(0, 1000 * 15);
		}
	}

	@Override
	public void onLoadMore() {
		// More pages exist only while the list is shorter than the total: with 20 rows and a total
		// of 25, page goes to 3 and is requested.
		if (list.size() < totalSize) {
			if (!isLoading) {
				isLoading = true;
				isRefresh = false;
				page++;
				redListView.setHasMore(true);
				attentionList();
				// A load-more gets a 5-second timeout, and a refresh gets 15 seconds.
				handler.sendEmptyMessageDelayed(0, 1000 * 5);
			}
		} else {
			// With nothing left, the footer reports no more data, and the posted message stops the
			// spinner after 15 seconds.
			redListView.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 1000 * 15);
		}
	}

	/**
	 * Stops both spinners and sets the refresh-time label to a fixed text.
	 */
	private void onLoad() {
		redListView.stopRefresh();
		redListView.stopLoadMore();
		redListView.setRefreshTime("刚刚");
	}

	@Override
	public void lazyLoad() {
		// isVisible comes from BaseFragment; both conditions must hold, so whichever of view
		// creation or visibility comes last triggers the load.
		if (isVisible && isReady) {
			onRefresh();
		}
	}
}
