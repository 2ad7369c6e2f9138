/*
 * Shows a paged list of notices of one type, fetched 10 per page from the notice list endpoint
 * into an XListView. Pull-to-refresh and becoming visible reload from page 1, while load-more
 * raises page and appends. A tap fetches the notice detail, opens one of two activities depending
 * on type, then reloads page 1. The adapter posts DELETA messages with a notice id to handler,
 * which deletes it and reloads. page, total, isLoading and isReFresh are shared by these
 * callbacks, and a delayed message 0 ends the loading state if no reply has come.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.MineSystemMessageDetailsActivity;
import com.selvalin.qiyirong.control.activity.mine.PersonalDetailsActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.SystemMessageAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.SystemMessageInfo;
import com.selvalin.qiyirong.model.entity.SystemMessageInfoBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework recreates fragments through the no-argument constructor, so type is also kept in
 * the arguments, which come back with a recreated fragment.
 */
@SuppressLint("ValidFragment")
public class MineSystemMessageFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView xlistview;
	private SystemMessageAdapter adapter;
	private List<SystemMessageInfo> messageInfos;
	/**
	 * One-based page index sent to the server, reset to 1 by refresh, visibility, delete and
	 * detail, and raised by load-more.
	 */
	private int page = 1;    //当前获取的页数
	/**
	 * Server total from the last successful reply, which onLoadMore compares against the rows
	 * held.
	 */
	private int total = 0;  //数据总数量
	private boolean isLoading = false;  //listview控制到底部 滚动加载数据时  判断是否在获取网络数据状态
	private boolean isReFresh = true;	//是否在获取最新数据
	/**
	 * Notice type sent with every list request; it also picks the detail activity and is given to
	 * the adapter.
	 */
	private int type;
	/**
	 * Message what the adapter posts through handler, with the notice id in obj.
	 */
	public static final int DELETA = 9999;

	public MineSystemMessageFragment() {
		super();
	}

	public MineSystemMessageFragment(int type) {
		super();
		this.type = type;
		// Kept in the arguments so onCreateView can restore type on a recreated instance.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		View v = inflater.inflate(R.layout.red_listview, null);
		xlistview = (XListView) v.findViewById(R.id.listview);
		// A fresh list on each view creation; the adapter only receives it through setList after a
		// successful load.
		messageInfos = new ArrayList<SystemMessageInfo>();
		adapter = new SystemMessageAdapter(getActivity(), type);
		xlistview.setAdapter(adapter);
		xlistview.setPullLoadEnable(false);  //不显示加载更多
		xlistview.setOnItemClickListener(this);
		xlistview.setXListViewListener(this);
		xlistview.setDividerHeight(10);
		// Gives the adapter the handler so it can post DELETA for a row.
		adapter.setHander(handler);
		// A page the pager showed before its view was made loads now.
		setUserVisibleHint(getUserVisibleHint());
		return v;
	}

	/**
	 * b is handed to LoadTask unchanged. With page 1, existing rows are cleared and the adapter
	 * notified before the request, so old rows vanish while it runs.
	 */
	private void getMessageList(boolean b) {

		if (page == 1) {
			if (messageInfos != null && messageInfos.size() > 0) {
				messageInfos.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		new LoadTask(getActivity(), b) {
			@Override
			protected Object doInBackground(Object... params) {
				// For example, type 2 on page 3 asks for
				// getnoticelist?type=2&page=3&pagesize=10&tokenid=<stored token>.
				String url = UrlConfig.getRequestUrl("/Home/notice/getnoticelist?"
						+ "type=" + type
						+ "&page=" + page
						+ "&pagesize=" + 10
						+ "&tokenid="
						+ LoginConfig.getInstance(getActivity()).getToken());
				String result = MHttpClient.get(getActivity(), url);
				if (result== null) {
					result=null;
				}
				return result;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// Any reply ends loading: the flag clears, the pending timeout message 0 is
				// dropped and both spinners stop.
				isLoading = false;
				handler.removeMessages(0);
				onLoad();
				boolean loaded = false;
				if (result != null) {
					try {
						JSONObject jo = new JSONObject(result.toString());
						// Code 10003 clears the stored token and asks whether to log in again; yes
						// opens UnLoginActivity.
						if (jo.has("code") && jo.getString("code").equals("10003")) {
							LoginConfig.getInstance(getActivity()).setToken("");
							DialogUtils.showConfirm(getActivity(), "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), UnLoginActivity.class);
									DialogUtils.dismissConfirmDialog();
									getActivity().startActivity(intent);
								}
							}, "否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									DialogUtils.dismissConfirmDialog();
								}
							});
						} else if (jo.has("code") && jo.getString("code").equals("0")) {
							loaded = true;
							// A refresh replaces the rows; a load-more keeps them and appends the
							// new page.
							if (isReFresh) {
								if (messageInfos != null && messageInfos.size() > 0) {
									messageInfos.clear();

								}
							}
							String totalStr = jo.getString("total");
							total=Integer.parseInt(totalStr);
							JSONArray ja = jo.getJSONArray("list");
							for (int i = 0; i < ja.length(); i++) {
								String json = ja.getString(i);
								SystemMessageInfo info = SystemMessageInfo
										.getMessageInfo(json);
								messageInfos.add(info);
							}
							// Fewer than 10 rows hides load-more; for example 7 rows disables it,
							// while 10 or more enables it.
							if (messageInfos.size() < 10) {
								xlistview.setPullLoadEnable(false);
							} else {
								xlistview.setPullLoadEnable(true);
							}
							// setList hands the adapter this same list object, so later appends
							// reach it.
							adapter.setList(messageInfos);
						}else{
							// Any other code shows the server's msg.
							Toast.makeText(getActivity(),jo.getString("msg"),Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A failed load-more gives back the page that onLoadMore raised.
				if (!loaded && !isReFresh) {
					page--;
				}
			}
		}.execute();
	}

	/**
	 * Runs on the main thread. Message 0 is the 15 s or 5 s timeout that ends loading without a
	 * reply; DELETA deletes the notice whose id is in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isLoading = false;
				onLoad();
				break;
			case DELETA:
				String id = msg.obj.toString();
				deletDate(id);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 删除
	 * */
	private void deletDate(String id){
		// Deletes one notice with its id and the token; on code 0 it toasts and reloads from page
		// 1. onLoad runs after every reply to stop the spinners.
		new LoadTask(getActivity(),true) {

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig.getRequestUrl("/Home/notice/deletenotice?id="+id+"&tokenid="
						+ LoginConfig.getInstance(getActivity()).getToken());
				String result = MHttpClient.get(getActivity(), url);
				if (result== null) {
					result=null;
				}
				return result;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result!=null) {
					try {
						JSONObject jo = new JSONObject(result.toString());
						// code is read directly here, so a reply without it throws JSONException,
						// which is caught and printed.
						if (jo.getString("code").equals("10003")) {
							LoginConfig.getInstance(getActivity()).setToken("");
							DialogUtils.showConfirm(getActivity(), "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), UnLoginActivity.class);
									DialogUtils.dismissConfirmDialog();
									getActivity().startActivity(intent);
								}
							}, "否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									DialogUtils.dismissConfirmDialog();
								}
							});
						}else if (jo.getString("code").equals("0")) {
							ToastUtils.DiyToast(getActivity(), "删除成功");
							page = 1;
							getMessageList(false);
						}else {
							ToastUtils.DiyToast(getActivity(), jo.getString("msg") );
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				onLoad();
			}
		}.execute();
	}

	/**
	 * 详情
	 * */
	private void details(String id){
		// Fetches one notice's detail and parses the whole reply with fastjson into
		// SystemMessageInfoBean.
		new LoadTask(getActivity(),true) {

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig.getRequestUrl("/Home/notice/noticedetail?id="+id+"&tokenid="
						+ LoginConfig.getInstance(getActivity()).getToken());
				String result = MHttpClient.get(getActivity(), url);
				if (result== null) {
					result=null;
				}
				return result;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result!=null) {
					try {
						SystemMessageInfoBean bean = JSON.parseObject(result.toString(), SystemMessageInfoBean.class);
						if (bean.code.equals("10003")) {
							LoginConfig.getInstance(getActivity()).setToken("");
							DialogUtils.showConfirm(getActivity(), "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), UnLoginActivity.class);
									DialogUtils.dismissConfirmDialog();
									getActivity().startActivity(intent);
								}
							}, "否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									DialogUtils.dismissConfirmDialog();
								}
							});

						} else if (bean.code.equals("0")) {
							String info = bean.info.getContent();
							Intent intent=new Intent();
							// Type 1 sends the whole bean to PersonalDetailsActivity; any other
							// type sends only the content string to
							// MineSystemMessageDetailsActivity.
							if (type==1) {
								intent.setClass(getActivity(), PersonalDetailsActivity.class);
								intent.putExtra("bean", bean);
							}else {
								intent.setClass(getActivity(), MineSystemMessageDetailsActivity.class);
								intent.putExtra("info", info);
							}


							startActivity(intent);
							// Back to page 1, as after a delete, so the reload shows the read state
							// without appending the current page again.
							page = 1;
							getMessageList(false);//设置状态
						}else {
							ToastUtils.DiyToast(getActivity(), bean.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				onLoad();
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		// Ignored while a load is running. The delayed message 0 ends the loading state after 15 s
		// if no reply arrives.
		if (!isLoading) {
			page = 1;
			isLoading = true;
			isReFresh = true;
			getMessageList(false);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}

	@Override
	public void onLoadMore() {
		// Loads more only while fewer rows than total are held. For example, 20 of 25 moves from
		// page 2 to 3. At 25 of 25 the footer reports no more, and message 0 after 5 s stops its
		// spinner.
		if (messageInfos.size()<total) {
			if (!isLoading) {
				isLoading = true;
				isReFresh = false;
				page ++;
				xlistview.setHasMore(true);
				getMessageList(false);
				handler.sendEmptyMessageDelayed(0, 15000);
			}
		}else{
			xlistview.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	/**
	 * Stops both spinners and sets the refresh time label to "刚刚" ("just now").
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (messageInfos != null && messageInfos.size() > 0) {
			// Positions are offset by one: position 0 is skipped and position n maps to row n-1.
			if ((position - 1) >= 0) {
				SystemMessageInfo info = messageInfos.get(position - 1);
				details(info.id);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible it reloads from page 1 with the LoadTask flag on,
		// once its view is made.
		if (isVisibleToUser && xlistview != null) {
			isReFresh = true;
			page = 1;
			getMessageList(true);
		}
	}
	
	//统计分析
		@Override
		public void onResume() {
			super.onResume();
			// onPageStart here and onPageEnd in onPause bracket the time this page is shown, under
			// the same page name.
			MobclickAgent.onPageStart("MineSystemMessageFragment");
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("MineSystemMessageFragment");
		}
}
