/*
 * Shows the signed-in user's new circle members from the last 30 days as a paged pull-to-refresh
 * list, with a header row for inviter, relation count and a code. onRefresh and onLoadMore set the
 * shared page, isRefresh and isLoading state, then call getNewUsers, whose result either replaces
 * or extends cLists before the adapter is notified. A delayed handler message clears isLoading and
 * the spinners if no response arrives, and onPostExecute cancels that message. The invite button
 * opens a share popup, and the adapter calls setAdd to change the header count.
 */
package com.selvalin.qiyirong.control.fragment.mineft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.adapter.CirecleZeroAdapter;
import com.selvalin.qiyirong.control.fragment.BaseFragment;
import com.selvalin.qiyirong.control.wedgets.SharerPupWindows;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.CirleItemBean;
import com.selvalin.qiyirong.model.entity.NewUsersBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.ShareUtil;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 零度Fragment
 */
public class CircleZeroFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener,CirecleZeroAdapter.AddNumber{


	public XListView circleListView;
	private CirecleZeroAdapter cadapter;
	List<CirleItemBean> cLists;
	public Button invite_friends;
	public TextView not_data;
	SharerPupWindows pupWindows;
	/**
	 * One-based page number sent to the server; refresh resets it to 1 and load-more raises it.
	 */
	private int page=1;
	private int  pagesize= 10;
	/**
	 * Item total reported by the server, which onLoadMore compares against the loaded count.
	 */
	private int totalSize=0;
	private TextView tvInviter;
	private TextView tvRelationnum;
	private TextView tvSys_code;
	
	/**
	 * Set once the views exist, so lazyLoad cannot start a request before initView has run.
	 */
	private boolean isReady = false;
	
	/**
	 * Blocks a second request while one is pending; cleared by the response or by the handler
	 * timeout.
	 */
	private boolean isLoading=false;
	/**
	 * Chooses whether a response replaces the list (refresh) or appends to it, and whether a
	 * failure rolls page back.
	 */
	private boolean isRefresh=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.circlezero_listview, null);
		
		// The list is created before the adapter that receives it; getNewUsers fills this same
		// list and then calls notifyDataSetChanged.
		cLists = new ArrayList<CirleItemBean>();
		cadapter = new CirecleZeroAdapter(cLists,getActivity());
		cadapter.setAddNumber(this);
		initView(v);
		isReady = true;
		lazyLoad();
		return v;
	}

	
	/**
	 * 新用户列表
	 */
	private void getNewUsers() {
		new LoadTask(getActivity(),false) {
			@Override
			protected Object doInBackground(Object... params) {
				String url=UrlConfig.getRequestUrl("/Home/friends/getNewUsers");
				// The query carries the stored token, the current page, the page size and a fixed
				// 30-day window.
				url+="?tokenid="+LoginConfig.getInstance(getActivity()).getToken()+"&page="+page+"&pagesize="+pagesize+"&days="+30;
				String result= MHttpClient.get(getActivity(),url);
				if(result==null){
					result=null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				 isLoading=false;
				// The response arrived, so the pending 15-second timeout message is no longer
				// needed.
				handler.removeMessages(0);
				onLoad();
				// A failed load-more undoes the increment, so the next try asks for the same page
				// again: page 2 went to 3, failed, and returns to 2.
				if (result == null && !isRefresh) {
					page--;
				}
				if (result != null) {
					NewUsersBean nbean = JSON.parseObject(result.toString(), NewUsersBean.class);
					// A load-more that returns any code other than "0" is rolled back the same
					// way.
					if (!isRefresh && !"0".equals(nbean.getCode())) {
						page--;
					}
					// Code "10003" clears the stored token and offers the login screen instead of
					// showing data.
					if(nbean.getCode().equals("10003")){
						LoginConfig.getInstance(getActivity()).setToken("");
						DialogUtils.showConfirm(getActivity(), "您已经掉线了", "是否重新登录","是", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(getActivity(), UnLoginActivity.class);
								DialogUtils.dismissConfirmDialog();
								getActivity().startActivity(intent);
							}
						} , "否", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DialogUtils.dismissConfirmDialog();
							}
						});
					}else if(nbean.getCode().equals("0")){
						
						// Only a refresh drops the old rows; load-more appends after them.
						if(isRefresh&&cLists!=null&&cLists.size()>0){
							cLists.clear();
						}
					if(nbean!=null&&nbean.getTotal()!=null&&!TextUtils.isEmpty(nbean.getTotal())){
						totalSize=Integer.parseInt(nbean.getTotal());
					}
					tvInviter.setText(nbean.getInviter());
					tvRelationnum.setText(nbean.getRelationnum());
					tvSys_code.setText(nbean.getSys_code());
					List<CirleItemBean> list=nbean.getList();
					for (int i = 0; i < list.size(); i++) {
						cLists.add(list.get(i));
					}
				if(cLists!=null&&cLists.size()>0){
					not_data.setVisibility(View.GONE);
					// The loaded count, not the page size, decides this: 7 rows in total leaves
					// pull-to-load off, and 10 or more turns it on.
					if(cLists.size()<10){
						circleListView.setPullLoadEnable(false);
					}else{
						circleListView.setPullLoadEnable(true);
					}
				}else{
					not_data.setVisibility(View.VISIBLE);
					not_data.setText("没有数据");
				}
					cadapter.notifyDataSetChanged();
				}else{
					ToastUtils.DiyToast(getActivity(), nbean.getMsg());
				}
				}
			}
		}.execute();

	}

	private void initView(View v) {
		circleListView = (XListView) v.findViewById(R.id.circleListView);
		invite_friends=(Button) v.findViewById(R.id.invite_friends);
		not_data=(TextView)v.findViewById(R.id.not_data);
		// The header holds the inviter, relation count and code; addHeaderView with false keeps it
		// from being selectable.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.circlezero_header, null);
		tvInviter=(TextView)view.findViewById(R.id.tvInviter);
		TextView magintop=(TextView)view.findViewById(R.id.magintop);
					magintop.setVisibility(View.VISIBLE);
		tvRelationnum=(TextView)view.findViewById(R.id.tvRelationnum);
		tvSys_code=(TextView)view.findViewById(R.id.tvSys_code);
		circleListView.addHeaderView(view, null, false);
		circleListView.setAdapter(cadapter);
		// Load-more stays off until a response brings at least 10 rows.
		circleListView.setPullLoadEnable(false);
		circleListView.setXListViewListener(this);
		invite_friends.setOnClickListener(this);
	}

	/**
	 * Timeout fallback: if message 0 fires before onPostExecute removes it, the loading flag and
	 * both spinners are reset.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading=false;
			onLoad();
		}

	};
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// More rows are fetched only while fewer are loaded than the server total; with 20 of 25
		// loaded, page 3 is requested.
		if(cLists.size()<totalSize){
			if(!isLoading){
				isLoading=true;
				isRefresh=false;
				// page is read inside doInBackground when the task runs, so it must be raised
				// before the request starts. A failed request lowers it again in onPostExecute.
				page++;
				circleListView.setHasMore(true);	
				getNewUsers();
				handler.sendEmptyMessageDelayed(0, 15000);
			}		
		}else{
			// Everything is loaded, so the footer reports no more and the spinner is stopped after
			// 5 seconds.
			circleListView.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 5000);
		}
		
	}

	private void onLoad() {

		circleListView.stopRefresh();
		circleListView.stopLoadMore();
		circleListView.setRefreshTime("刚刚");
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		if(!isLoading){
			isLoading=true;
			isRefresh=true;
			// Refresh always restarts from the first page.
			page=1;
			getNewUsers();				
			handler.sendEmptyMessageDelayed(0, 15000);
		}

	}

	@Override
	public void onClick(View view) {
		// A new popup is built on each click and shown at the bottom of the list view.
		pupWindows = new SharerPupWindows(getActivity(),
				clickListener);
		pupWindows.showAtLocation(circleListView, Gravity.BOTTOM, 0, 0);
		
	}
	/**
	 * 分享  友面 微信 QQ
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url="http://www.download-site.example/download/index.html";
			// Each media button shares the same title, text and link, changing only the target,
			// and closes the popup afterwards.
			switch (v.getId()) {
			case R.id.friend_circle:
				ShareUtil.shareBitmap(getActivity(),
						SHARE_MEDIA.WEIXIN_CIRCLE, "汇信通手机客户端下载", "汇信通是一家专业的股权融资服务平台,主要定位于高科技环保类和互联网+等创新企业。融资采取P2B+O2O的商业模式，线上线下联合融资，为企业筹资、筹智、筹资源，打造一个以股权融资为核心的泛PE平台.", url);
				pupWindows.dismiss();
				break;
			case R.id.weixin:
				ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.WEIXIN,
						"汇信通手机客户端下载", "汇信通是一家专业的股权融资服务平台,主要定位于高科技环保类和互联网+等创新企业。融资采取P2B+O2O的商业模式，线上线下联合融资，为企业筹资、筹智、筹资源，打造一个以股权融资为核心的泛PE平台.", url);
				pupWindows.dismiss();
				break;
			case R.id.qq:
				ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.QQ, "汇信通手机客户端下载",
						"汇信通是一家专业的股权融资服务平台,主要定位于高科技环保类和互联网+等创新企业。融资采取P2B+O2O的商业模式，线上线下联合融资，为企业筹资、筹智、筹资源，打造一个以股权融资为核心的泛PE平台.", url);
				pupWindows.dismiss();
				break;
			case R.id.qq_zone:
				ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.SINA,
						"汇信通手机客户端下载", "汇信通是一家专业的股权融资服务平台,主要定位于高科技环保类和互联网+等创新企业。融资采取P2B+O2O的商业模式，线上线下联合融资，为企业筹资、筹智、筹资源，打造一个以股权融资为核心的泛PE平台.", url);
				pupWindows.dismiss();
				break;
			
			case R.id.weibo:
				ShareUtil.shareBitmap(getActivity(),
						SHARE_MEDIA.TENCENT, "汇信通手机客户端下载", "汇信通是一家专业的股权融资服务平台,主要定位于高科技环保类和互联网+等创新企业。融资采取P2B+O2O的商业模式，线上线下联合融资，为企业筹资、筹智、筹资源，打造一个以股权融资为核心的泛PE平台.", url);
				pupWindows.dismiss();
				break;
			case R.id.btn_cancel:
				pupWindows.dismiss();
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void setAdd(int number) {
		// The header may not exist yet, so the count is changed only when its view is present.
		if(tvRelationnum!=null){
			String add=tvRelationnum.getText().toString();
			if(!TextUtils.isEmpty(add)){
				// Adds number to the shown count: "5" with number 1 becomes "6"; empty text is
				// left as it is, and text that is not an integer makes parseInt throw.
				int position=Integer.parseInt(add);
				tvRelationnum.setText(""+(position+number));
			}
			
		}
		
	}

	@Override
	public void lazyLoad() {
		// The first refresh runs only when the fragment is both visible and has its views built.
		if(isVisible && isReady){
			onRefresh();
		}
	}
}
