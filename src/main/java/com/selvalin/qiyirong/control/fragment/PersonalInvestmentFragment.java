/*
 * Lists investors fetched page by page from the investor userlist endpoint, with idn 0 and 10 per
 * page, in an XListView with pull-to-refresh and load-more. Tapping a row stores its index in
 * number and opens InvestorInfoActivity with the investor's id, isAdd and display name. An
 * "InvestorInfoMediator" broadcast carrying isAdd then updates that stored row and redraws it.
 * page, totalSize, isLoading and isRefresh are shared by the load callbacks, and a delayed handler
 * message ends the loading state if no reply comes.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.investmentside.InvestorInfoActivity;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.UserlistAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.UserlistBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInvestmentFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    public XListView listView;
    /**
     * The adapter is built on this same list, so the code mutates it in place and calls
     * notifyDataSetChanged instead of replacing it.
     */
    List<UserlistBean.UserlistData> userlist;
    private UserlistAdapter adapter;
    private int page = 1;
    private int pagesize = 10;
    /**
     * Server total from the last successful reply, which onLoadMore compares against
     * userlist.size().
     */
    private int totalSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.red_listview, null);
        // The list and adapter outlive the view, so a recreated view clears the rows and restarts
        // at page 1 before the first load.
        if (userlist == null) {
            userlist = new ArrayList<UserlistBean.UserlistData>();
        } else {
            userlist.clear();
            page = 1;
        }
        if (adapter == null) {
            adapter = new UserlistAdapter(getActivity(), userlist, 0);
        }
        initView(view);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("InvestorInfoMediator");
        getActivity().registerReceiver(broadcastReceiver, filter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        // 把适配器添加到列表上
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false); // 不显示加载更多
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        // The first page is requested as soon as the list is wired, with the LoadTask flag on.
        getUserList(true);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equals("InvestorInfoMediator")) {
                boolean iaAdd = intent.getBooleanExtra("isAdd", false);
                // number is -1 before any click and may exceed the list after a reload, so
                // out-of-range indices are ignored.
                if (number < 0 || number >= userlist.size()) {
                    return;
                }
                if (iaAdd) {
                    // isAdd is kept as the strings "1" and "0".
                    userlist.get(number).setIsAdd("1");
                } else {
                    userlist.get(number).setIsAdd("0");
                }
                adapter.notifyDataSetChanged();
            }
        };
    };

    /**
     * The last clicked index, kept per instance of this fragment.
     */
    private int number=-1;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (userlist == null || userlist.size() > 0) {
            if (position - 1 >= 0) {
                number=position-1;
                UserlistBean.UserlistData Ubean = userlist.get(position - 1);
                if (Ubean != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InvestorInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", Ubean.getUser_id());
                    bundle.putString("isAdd", Ubean.getIsAdd());
                    // A non-empty inventor name is shown as is; otherwise the username is passed
                    // through LCUtils.replacePhone.
                    if (Ubean.getInventor_name() != null && !Ubean.getInventor_name().isEmpty()) {
                        bundle.putString("username", Ubean.getInventor_name());
                    } else {
                        bundle.putString("username", LCUtils.replacePhone(Ubean.getUsername()));
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Every message, whatever its what, clears isLoading and stops the spinners, which makes it
     * the load timeout.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isLoading = false;
            onLoad();
        }
    };

    private boolean isLoading = false;  //listview控制到底部 滚动加载数据时  ，判断是否在获取网络数据状态
    /**
     * Starts false, so the first load appends to the empty list; only onRefresh sets it true.
     */
    private boolean isRefresh = false;

    /**
     * 获取投资人信息
     */
    private void getUserList(boolean b) {
        new LoadTask(getActivity(), b) {
            @Override
            protected Object doInBackground(Object... params) {
                String url = UrlConfig.getRequestUrl("/Home/investor/userlist");
                // For example, page 2 requests userlist?tokenid=<stored
                // token>&idn=0&page=2&pagesize=10.
                url += "?tokenid=" + LoginConfig.getInstance(getActivity()).getToken() + "&idn=" + 0 + "&page=" + page + "&pagesize=" + pagesize;
                String result = MHttpClient.get(getActivity(), url);
                if (result == null) {
                    result = null;
                }
                return result;
            }

            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A reply ends loading: the flag clears, the pending timeout message 0 is dropped
                // and the spinners stop.
                isLoading = false;
                handler.removeMessages(0);
                onLoad();
                if (result != null) {

                    UserlistBean bean = JSON.parseObject(result.toString(), UserlistBean.class);
                    // total is read only for a successful reply, which carries a numeric total. A
                    // failed load-more gives back the page that onLoadMore raised.
                    if (bean.getCode().equals("0")) {
                        totalSize = Integer.parseInt(bean.getTotal());
                    } else if (!isRefresh) {
                        page--;
                    }
                    // Code 10003 clears the stored token and offers a new login through
                    // UnLoginActivity.
                    if (bean.getCode().equals("10003")) {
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
                    } else if (bean.getCode().equals("0")) {
                        // A refresh replaces the rows; a load-more appends the new page.
                        if (isRefresh && userlist != null && userlist.size() > 0) {
                            userlist.clear();
                        }
                        List<UserlistBean.UserlistData> beans = bean.getList();
                        for (int i = 0; i < beans.size(); i++) {
                            userlist.add(beans.get(i));
                        }
                        // Fewer than 10 rows hides load-more; 10 or more shows it.
                        if (userlist.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.DiyToast(getActivity(), bean.getMsg());
                    }
                } else if (!isRefresh) {
                    page--;
                }
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // Ignored while loading; the message after 15 s ends loading if no reply arrives.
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
        // isLoading is set even when nothing remains. With 10 rows of totalSize 10 it stays set
        // until the 5 s message clears it and stops the footer spinner.
        if (!isLoading) {
            isRefresh = false;
            isLoading = true;
            if (userlist.size() < totalSize) {
                listView.setHasMore(true);
                page++;
                getUserList(false);
                handler.sendEmptyMessageDelayed(0, 15000);
            } else {
                listView.setHasMore(false);
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it is skipped when the fragment is no
        // longer attached to an activity.
        if (getActivity() != null && broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

}
