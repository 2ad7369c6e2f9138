/*
 * Lists institution users fetched page by page from the investor userlist endpoint with the stored
 * login token, and opens an institution's screen when a row is tapped. onCreateView builds the
 * list, registers a receiver and runs the first load with a progress dialog; refresh and load-more
 * run the same task without one. The listeners and the task's reply share the page, isRefresh and
 * isLoading fields, and a delayed handler message acts as a timeout that clears isLoading. When
 * the opened screen broadcasts InstitutionsMediator, the row tapped last gets its isAdd flag
 * changed in place.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.investmentside.InstitutionsActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.UserlistAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.UserlistBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InstitutionsFragment extends Fragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private UserlistAdapter adapter;
	public XListView listView;
	private List<UserlistBean.UserlistData> lists;
	/**
	 * Page sent with the next request; refresh sets it back to 1 and load-more raises it only
	 * while rows remain.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Total row count from the last successful reply; it decides whether more rows are appended
	 * and whether page is raised.
	 */
	private int totalSize = 0;
	/**
	 * It stays -1 until a row is tapped, and the receiver reads the row at this index.
	 */
	private int number=-1;//记录点击的item
	private boolean isRefresh = false;
	private boolean isLoading = false;

	/**
	 * Handles only the InstitutionsMediator action: an isAdd extra of true writes "1" to the
	 * tapped row, while false or a missing extra writes "0", and then the list is redrawn.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			if (intent.getAction().equals("InstitutionsMediator")) {
				boolean iaAdd = intent.getBooleanExtra("isAdd", false);
				if (iaAdd) {
					lists.get(number).setIsAdd("1");
				} else {
					lists.get(number).setIsAdd("0");
				}
				adapter.notifyDataSetChanged();
			}

		}
	};
	/**
	 * Timeout path: message 0, posted 15 s after each request, clears isLoading and stops the
	 * spinners if the reply never comes.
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
		lists = new ArrayList<UserlistBean.UserlistData>();
		// The first load runs with isRefresh false, so it adds its rows to the list that was just
		// created empty.
		page = 1;
		adapter = new UserlistAdapter(getActivity(), lists, 1);
		initView(view);
		IntentFilter filter=new IntentFilter();
		filter.addAction("InstitutionsMediator");
		// The receiver is registered on the activity, and onDestroy unregisters it from the same
		// activity.
		getActivity().registerReceiver(broadcastReceiver, filter);
		return view;
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		getUserList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		if (lists == null || lists.size() > 0) {
			if (position - 1 >= 0) {
				// The tapped index is kept so that the broadcast from the opened screen updates
				// this row.
				number = position-1;
				UserlistBean.UserlistData bean = lists.get(position - 1);
				if (bean != null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), InstitutionsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getUser_id());
					bundle.putString("isAdd", bean.getIsAdd());
					// The nickname is used as the display name, and username is the fallback when
					// the nickname is null or empty.
					if (bean.getNickname() != null
							&& !TextUtils.isEmpty(bean.getNickname())) {
						bundle.putString("username", bean.getNickname());
					} else {
						bundle.putString("username", bean.getUsername());
					}

					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}
		}
	}

	private void getUserList(final boolean showDialog) {
		new LoadTask(getActivity(), showDialog) {

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig
						.getRequestUrl("/Home/investor/userlist");
				// Example: on page 3 the query ends with &idn=1&page=3&pagesize=10 after the
				// token.
				url += "?tokenid="
						+ LoginConfig.getInstance(getActivity()).getToken()
						+ "&idn=" + 1 + "&page=" + page + "&pagesize="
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
				isLoading = false;
				// Removes the pending timeout so that it cannot end a later request early.
				handler.removeMessages(0);
				onLoad();
				if (result != null) {
					UserlistBean bean = JSON.parseObject(result.toString(),
							UserlistBean.class);
					// total is parsed only for a successful response, which carries a
					// numeric total. A failed load-more gives back the page that onLoadMore raised.
					if (bean.getCode().equals("0")) {
						totalSize = Integer.parseInt(bean.getTotal());
					} else if (!isRefresh && lists.size() < totalSize) {
						page--;
					}
					// Session-expired reply: the stored token is emptied and a dialog offers to
					// open the login screen. The method returns here without touching the list.
					if (bean.getCode().equals("10003")) {
						LoginConfig.getInstance(getActivity()).setToken("");
						DialogUtils.showConfirm(
								getActivity(),
								"您已经掉线了",
								"是否重新登录",
								"是",
								new View.OnClickListener() {

									public void onClick(View arg0) {
										Intent intent = new Intent(
												getActivity(),
												UnLoginActivity.class);
										DialogUtils.dismissConfirmDialog();
										getActivity().startActivity(intent);

									}
								},
								"否",
								new View.OnClickListener() {

									public void onClick(View arg0) {
										DialogUtils.dismissConfirmDialog();

									}
								});
						return;
					}
					if (bean.getCode().equals("0")) {
						if (isRefresh && lists != null) {
							if(lists.size()>0){
								lists.clear();
							}
						}
						List<UserlistBean.UserlistData> beans = bean
								.getList();
						// Rows are added only while fewer than totalSize are held. Example: with
						// 20 held and a total of 20, nothing is added and the footer shows no more
						// rows.
						if (lists.size() < totalSize) {
							for (int i = 0; i < beans.size(); i++) {
								lists.add(beans.get(i));
							}
							listView.setHasMore(true);
						} else {
							listView.setHasMore(false);
						}

						// Pull-up loading is offered only once at least 10 rows are shown.
						if (lists.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}

						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.DiyToast(getActivity(), bean.getMsg());
					}
				} else if (!isRefresh && lists.size() < totalSize) {
					// A null reply to a load-more steps page back, so the next attempt asks for
					// the same page again.
					page--;
				}
			}

		}.execute();
	}

	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isRefresh = true;
			isLoading = true;
			page = 1;
			getUserList(false);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}

	@Override
	public void onLoadMore() {
		// Once every row is loaded, page stays the same and that page is requested again. Its rows
		// are not added, because the list already holds totalSize rows.
		if (!isLoading) {
			isRefresh = false;
			isLoading = true;
			if (lists.size() < totalSize) {
				page++;
			}
			getUserList(false);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// getActivity can be null once the fragment is detached, so the receiver is unregistered
		// only while an activity is attached.
		if(getActivity()!=null&&broadcastReceiver!=null){
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics: the start here and the end in onPause are paired under this
		// fragment's name.
		MobclickAgent.onPageStart("InstitutionsFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InstitutionsFragment");
	}

}
