/*
 * Shows the user's type 2 red packets from the getbonus endpoint in an XListView that supports
 * pull-down refresh and pull-up load more. initView wires the list and starts the first request.
 * onRefresh and onLoadMore set page and isReaFresh before calling getbonus, whose task fills the
 * shared list and updates totalSize. isLoading keeps requests from overlapping, and a Handler
 * message posted 15 seconds after a request clears it and stops the list's indicators if no reply
 * has come; a reply cancels that message.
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
public class RedInvestmentFragment extends Fragment implements XListView.IXListViewListener{
	public XListView listView;
	public TextView not_data;
	private BonusAdapter listAdapter;
	private List<BonusBean.BonusData> list;
    /**
     * Page numbers start at 1 and go out as the page query parameter; pagesize 10 matches the
     * ten-row threshold that turns load more on.
     */
    private int page =1;
    private int pagesize = 10;
	/**
	 * Holds the total from the last successful reply; while it is still 0, onLoadMore sends no
	 * request and only schedules the 5-second reset.
	 */
	private int totalSize = 0;
	private boolean isLoading = false;
	/**
	 * True for the first load and pull-down refresh, so the reply replaces the rows; false for
	 * load more, so rows are appended and a failed page is rolled back.
	 */
	private boolean isReaFresh = true;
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
		// Load more stays off until a reply leaves at least ten rows in the list.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// The first request uses the initial page 1 and isReaFresh true.
		getbonus();
	}

	private void getbonus(){
		new LoadTask(RedInvestmentFragment.this.getActivity(), true){

			@Override
			protected Object doInBackground(Object... params) {
				String url = UrlConfig.getRequestUrl("/Home/user/getbonus");
				// For example, on page 3 the query ends "&type=2&page=3&pageSize=10".
				url=url+"?tokenid="+ LoginConfig.getInstance(RedInvestmentFragment.this.getActivity()).getToken()+
						"&type=2&page="+page+"&pageSize="+pagesize;
				Object object = MHttpClient.get(RedInvestmentFragment.this.getActivity(), url);
				if (null == object) {
					object = null;
				}
				
				return object;
			}
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The guard is cleared, the timeout cancelled and the indicators stopped before
				// the reply is examined, so this happens for error replies too.
				isLoading =false;
				handler.removeMessages(0);
				onLoad();
				if(result!=null){
				BonusBean bonusBean = JSON.parseObject(result.toString(),BonusBean.class);
				// A failed load more undoes onLoadMore's page++, so the next pull asks for the
				// same page again (2 becomes 3 on the pull, then back to 2).
				if(!isReaFresh && !"0".equals(bonusBean.code)){
					page--;
				}
				// Code "10003" clears the stored token and offers to open UnLoginActivity.
				if(bonusBean.code.equals("10003")){
					LoginConfig.getInstance(RedInvestmentFragment.this.getActivity()).setToken("");
					DialogUtils.showConfirm(RedInvestmentFragment.this.getActivity(), "您已经掉线了", "是否重新登录", "是", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//重新登录
							Intent intent = new Intent(RedInvestmentFragment.this.getActivity(),UnLoginActivity.class);
							DialogUtils.dismissConfirmDialog();
							RedInvestmentFragment.this.getActivity().startActivity(intent);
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
					// The total arrives as a string; Integer.parseInt throws NumberFormatException
					// if it is not numeric.
					totalSize = Integer.parseInt(bonusBean.total);
					if(isReaFresh && list!=null && list.size()>0){
						list.clear();
					}
					List<BonusBean.BonusData> lists = bonusBean.list;
					for (int i = 0; i < lists.size(); i++) {
						list.add(lists.get(i));
					}
					if(list!=null && list.size()>0){
						not_data.setVisibility(View.GONE);
						// This checks the whole list, not the last page: 7 rows hide the load-more
						// footer, 10 rows show it.
						if(list.size()<10){
							listView.setPullLoadEnable(false); //不显示加载底部
						} else {
							listView.setPullLoadEnable(true);
						}
					}else{
						not_data.setVisibility(View.VISIBLE);
						not_data.setText("您还没有投资红包");
					}
					listAdapter.notifyDataSetChanged();
				}else{
					// Any other code shows the server's msg as a toast.
					ToastUtils.DiyToast(RedInvestmentFragment.this.getActivity(), bonusBean.msg);
				}
				}else if(!isReaFresh){
					page--;
				}
			}

		}.execute();
	}
	
	@Override
	public void onLoadMore() {
		// Once every row is loaded, no request is sent; the message posted 5 seconds later only
		// stops the footer.
		if(list.size()<totalSize){
			if (!isLoading) {
				isLoading = true;
				isReaFresh = false;
				page++;
				getbonus();
				handler.sendEmptyMessageDelayed(0, 15*1000);
			} 
		}else{
			handler.sendEmptyMessageDelayed(0, 5*1000);
		}
		
	}
	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the fragment; it
	 * handles both the 15-second and 5-second what=0 messages.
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
		// A refresh that arrives during a running request is ignored; otherwise it restarts from
		// page 1.
		if(!isLoading){
			isLoading = true;
			isReaFresh = true;
			page = 1;
			getbonus();
			handler.sendEmptyMessageDelayed(0, 15*1000);
		}
		}

	@Override
	public void onPause() {
		// Paired with onPageStart in onResume so Umeng can time the visible page.
		super.onPause();
		//统计页面
		MobclickAgent.onPageEnd("RedInvestmentFragment");   

	}


	@Override
	public void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("RedInvestmentFragment");

	}

}
