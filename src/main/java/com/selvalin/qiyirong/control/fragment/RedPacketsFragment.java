/*
 * Shows the user's type 1 red packets from the getbonus endpoint in an XListView that supports
 * refresh and load more. initView wires the list and requests page 1. onRefresh and onLoadMore set
 * page and isRefresh before calling getbonus, whose task appends to or replaces the shared list
 * and updates totalSize. isLoading keeps requests from overlapping; a Handler message posted 15
 * seconds after a request clears it and stops the indicators if no reply has come, and a reply
 * cancels that message. onLoadMore also tells the list through setHasMore whether more rows exist.
 */
package com.selvalin.qiyirong.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.BonusAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.BonusBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RedPacketsFragment extends BaseFragment implements XListView.IXListViewListener{
	public XListView listView;
	public TextView not_data;
	private BonusAdapter listAdapter;
	private List<BonusBean.BonusData> list;
    /**
     * Page numbers start at 1; pagesize 10 matches the ten-row threshold that enables the
     * load-more footer.
     */
    private int page =1;
    private int pagesize = 10;
	/**
	 * Holds the total from the last code "0" reply; onLoadMore compares the list size against it.
	 */
	private int totalSize = 0;
	private boolean isLoading = false;
	/**
	 * True means the next successful reply replaces the rows; false means it appends them and a
	 * failed reply undoes the page increment.
	 */
	private boolean isRefresh = true;
	private boolean isReady = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.red_listview , null);
		list = new ArrayList<BonusBean.BonusData>();
		listAdapter = new BonusAdapter(list,getActivity());
		initView(view);
		return view;
	}

	private void initView(View view){
		listView = (XListView) view.findViewById(R.id.listview);
		not_data = (TextView) view.findViewById(R.id.not_data);
		listView.setAdapter(listAdapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// Only this first request passes true to LoadTask; refresh and load more pass false.
		getbonus(true);
	}

	 @SuppressWarnings("unused")
	private void getbonus(boolean isisRefresh) {
			// The flag goes straight to LoadTask's constructor and is not otherwise read here.
			new LoadTask(RedPacketsFragment.this.getActivity(), isisRefresh){

				@Override
				protected Object doInBackground(Object... params) {
					String url = UrlConfig.getRequestUrl("/Home/user/getbonus");
					// For example, on page 2 the query ends "&type=1&page=2&pageSize=10".
					url=url+"?tokenid="+ LoginConfig.getInstance(RedPacketsFragment.this.getActivity()).getToken()+
							"&type=1&page="+page+"&pageSize="+pagesize;
					Object object = MHttpClient.get(RedPacketsFragment.this.getActivity(), url);
					if (null == object) {
						object = null;
					}
					
					return object;
				}
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					// The guard, timeout and indicators are reset before the reply is examined, so
					// a failed request never leaves the list spinning.
					isLoading =false;
					handler.removeMessages(0);
					onLoad();
					// A null result during load more rolls page back so the same page is asked for
					// again; this and the rollback below apply to different replies (null or not).
					if (!isRefresh && result == null) page--;
					if(result!=null){
					BonusBean bonusBean = JSON.parseObject(result.toString(),BonusBean.class);
					// totalSize changes only on success; any other code also rolls back a
					// load-more page, e.g. page 4 returns to 3.
					if ("0".equals(bonusBean.code)) {
						totalSize = Integer.parseInt(bonusBean.total);
					} else if (!isRefresh) {
						page--;
					}
					// Code "10003" clears the stored token and offers to open UnLoginActivity.
					if(bonusBean.code.equals("10003")){//掉线
						LoginConfig.getInstance(RedPacketsFragment.this.getActivity()).setToken("");
						DialogUtils.showConfirm(RedPacketsFragment.this.getActivity(), "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//重新登录
								Intent intent = new Intent(RedPacketsFragment.this.getActivity(),UnLoginActivity.class);
								DialogUtils.dismissConfirmDialog();
								RedPacketsFragment.this.getActivity().startActivity(intent);
							}
						}, "否", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//取消
								DialogUtils.dismissConfirmDialog();
							}
						}
						);
					}else if(bonusBean.code.equals("0")){
						// Refresh replaces the rows; load more keeps them and adds the new page
						// after them.
						if(list != null && isRefresh && list.size()>0){
							list.clear();
						}
						List<BonusBean.BonusData> lists = bonusBean.list;
						for (int i = 0; i < lists.size(); i++) {
							list.add(lists.get(i));
						}
						if(list!=null && list.size()>0){
							not_data.setVisibility(View.GONE);
							// This counts the whole list: 7 rows hide the footer, 12 rows show it.
							if(list.size()<10){//不够一页数据
								listView.setPullLoadEnable(false); //不显示加载底部
							} else {
								listView.setPullLoadEnable(true);
							}
						}else{
							not_data.setVisibility(View.VISIBLE);
							not_data.setText("您还没有用户红包");
						}
						listAdapter.notifyDataSetChanged();
					}else{
						// Any other code shows the server's msg as a toast.
						ToastUtils.DiyToast(RedPacketsFragment.this.getActivity(), bonusBean.msg);
					}
					}
				}

			}.execute();
		}
	
	@Override
	public void onLoadMore() {
		if(list.size()<totalSize){
			if (!isLoading) {
				isLoading = true;
				isRefresh = false;
				page++;
				// Set before the request so the footer shows that more rows are coming.
				listView.setHasMore(true);
				getbonus(false);
				handler.sendEmptyMessageDelayed(0, 15*1000);
			} 
		}else{
			// With every row loaded, no request is sent; the list is told there is nothing more
			// and the 5-second message stops the footer.
			listView.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 5*1000);
		}
		
	}
	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the fragment; it
	 * handles both delayed what=0 messages.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoad();
		}
		
	};

	private void onLoad() {
		listView.stopRefresh();
		// 停止下拉刷新
		listView.stopLoadMore();
		// 停止上拉加载更多
		listView.setRefreshTime("刚刚");
		// 设置刷新时间
	}

	@Override
	public void onRefresh() {
		// A refresh during a running request is ignored; otherwise it restarts at page 1.
		if(!isLoading){
			isLoading = true;
			isRefresh =true;
			page = 1;
			getbonus(false);
			handler.sendEmptyMessageDelayed(0, 15*1000);
		}
		}

	@Override
	public void onPause() {
		// Paired with onPageStart in onResume so Umeng can time the visible page.
		super.onPause();
		//统计页面
		MobclickAgent.onPageEnd("RedPacketsFragment");   

	}


	@Override
	public void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("RedPacketsFragment");

	}
	@Override
	public void lazyLoad() {
		
	}

}
