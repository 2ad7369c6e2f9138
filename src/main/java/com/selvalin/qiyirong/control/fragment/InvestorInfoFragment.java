/*
 * Shows one investor's profile as a list header above a paged list of that investor's cases, both
 * fetched from the "/Home/investor/userdetail" endpoint. onCreateView builds the views and calls
 * lazyLoad, which starts getUserdetail. Its background task does the GET, and onPostExecute parses
 * the JSON, saves the profile fields to preferences, fills the header and appends the cases to the
 * adapter. The fields page, isRefresh and isLoading carry state between the pull-to-refresh and
 * load-more callbacks and the response. The handler's delayed message clears isLoading if no
 * response arrives.
 */
package com.selvalin.qiyirong.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.investmentside.SussessfulBasicAcitivity;
import com.selvalin.qiyirong.control.adapter.InvestorAdapter;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.control.wedgets.XListView.IXListViewListener;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.ListData;
import com.selvalin.qiyirong.model.entity.UserDetailBean;
import com.selvalin.qiyirong.model.entity.UserDetailBean.CaseBean;
import com.selvalin.qiyirong.model.entity.UserDetailBean.CaseBean.CaseData;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvestorInfoFragment extends BaseFragment implements
		IXListViewListener, OnItemClickListener, OnClickListener {
	public XListView listView;
	private InvestorAdapter adapter;
	View headerView;
	private CircleImageView IVheadPhoto;
	private TextView tvCasePhone;
	private TextView tvCInventor_money;
	private TextView tvInventor_company_num;
	private TextView tvInvenotr_listed_num;
	private TextView tvIntroduction;
	private RelativeLayout rlBasicInfor;
	private List<CaseData> caseList;
	/**
	 * One-based page number sent with each request; refresh resets it to 1, load-more increments
	 * it, and a failed load-more decrements it back.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Server-reported case count from caselist.total; onLoadMore compares it with the cases held
	 * to decide whether another page exists.
	 */
	private int totalSize = 0;
	/**
	 * Set only after the views exist, so lazyLoad cannot touch listView before initView has run.
	 */
	private boolean isReady = false;
	View view;
	/**
	 * Guards against overlapping requests; cleared by the response or by the timeout message.
	 */
	private boolean isLoading = false;
	String user_id;
	public void setUser_id(String user_id){
		this.user_id = user_id;
	}
	/**
	 * True makes the next successful response replace the list; false makes it append.
	 */
	private boolean isRefresh = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// caseList and the adapter are created once and kept across view creations.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.successful_listview, null);
		if (caseList == null) {
			caseList = new ArrayList<CaseData>();
		}
		if (adapter == null){
			adapter = new InvestorAdapter(getActivity(),caseList);
		}
		initView(view);
		isReady = true;
		lazyLoad();
		return view;
	}
	/**
	 * lazyLoad passes true as the flag for LoadTask, while the pull gestures pass false.
	 */
	private void getUserdetail(boolean isFresh) {
		new LoadTask(getActivity(),isFresh) {
			@Override
			protected Object doInBackground(Object... arg0) {
				String url = UrlConfig
						.getRequestUrl("/Home/investor/userdetail");
				url += "?tokenid=" + LoginConfig.getInstance(getActivity()).getToken();
				url += "&id=" +user_id;
				url += "&page="+page;
				url += "&pagesize="+pagesize;
				String result = MHttpClient.get(getActivity(), url);
				return result != null ? result : null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				isLoading = false;
				// A response arrived, so the pending timeout message is cancelled.
				handler.removeMessages(0);
				onLoad();
				if (result != null) {
					UserDetailBean userDetail = JSON.parseObject(
							result.toString(), UserDetailBean.class);
					if (userDetail.getCode().equals("0")) {
						if (isRefresh&&caseList!=null&&caseList.size()>0) {
							caseList.clear();
						}
						ListData dataBean = userDetail.getList();
						try {
							// Profile texts are stored with SPUtils.setHand_password under fixed
							// keys, and any empty text is replaced by a placeholder string. An
							// exception here skips the remaining saves but not the header update
							// below.
							SPUtils.setHand_password(getActivity(), "is_add",dataBean.getIsAdd());
							if (!TextUtils.isEmpty(dataBean.getInventor_team())) {
								SPUtils.setHand_password(getActivity(), "inventor_team",dataBean.getInventor_team());
							}else {
								SPUtils.setHand_password(getActivity(), "inventor_team","没有数据");
							}
							if (!TextUtils.isEmpty(dataBean.getTeam_info())) {
								SPUtils.setHand_password(getActivity(), "team_info",dataBean.getTeam_info());
							}else {
								SPUtils.setHand_password(getActivity(), "team_info","没有数据");
							}
							if (!TextUtils.isEmpty(dataBean.getInventor_idea())) {
								SPUtils.setHand_password(getActivity(), "getinventor_idea",dataBean.getInventor_idea());
							}else {
								SPUtils.setHand_password(getActivity(), "getinventor_idea","没有数据");
							}
							if (!TextUtils.isEmpty(dataBean.getInventor_strategy())) {
								SPUtils.setHand_password(getActivity(), "inventor_strategy",dataBean.getInventor_strategy());
							}else {
								SPUtils.setHand_password(getActivity(), "inventor_strategy","没有数据");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String user_id = dataBean.getId();
						SPUtils.setHand_password(getActivity(), "user_id", user_id);
						try {
							if (!TextUtils.isEmpty(dataBean.getInventor_name())) {
								tvCasePhone.setText(dataBean.getInventor_name());
							}else {
								tvCasePhone.setText(LCUtils.replacePhone(dataBean.getUsername()));
							}
							if (!TextUtils.isEmpty(dataBean.getHead_pic())) {
								LCUtils.displayImageHead(IVheadPhoto, dataBean.getHead_pic());
							}else {
								IVheadPhoto.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.head_portrait));
							}
							tvCInventor_money.setText(dataBean.getInventor_money()+"元");
							tvInventor_company_num.setText(dataBean.getInventor_company_num());
							tvInvenotr_listed_num.setText(dataBean.getInvenotr_listed_num());
							tvIntroduction.setText(getArray(dataBean));
						} catch (Exception e) {
							e.printStackTrace();
						}
						SPUtils.saveObject(getActivity(), "ListData", dataBean);
						CaseBean caselist = userDetail.getCaselist();
						List<CaseData> cList = userDetail.getCaselist().list;
						// Parsed outside the try blocks; this total later decides whether
						// onLoadMore fetches.
						totalSize = Integer.parseInt(caselist.total);
						for (int i = 0; i < cList.size(); i++) {
							caseList.add(cList.get(i));
						}
						// Pull-up loading is enabled only once at least 10 cases are held; with 7
						// cases it stays off.
						if (caseList.size()<10) {
							listView.setPullLoadEnable(false);
						}else {
							listView.setPullLoadEnable(true);
						}
					
						adapter.notifyDataSetChanged();

					} else if (!isRefresh) {
						page--;
					}
				} else if (!isRefresh) {
					page--;
				}
			}
		}.execute();

	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.LVcase);
		View headerView = View.inflate(getActivity(),R.layout.investor_info_case,null);
		rlBasicInfor = (RelativeLayout)headerView.findViewById(R.id.rlBasicInfor);
		IVheadPhoto = (CircleImageView)headerView.findViewById(R.id.IVheadPhoto);//头像
		tvCasePhone = (TextView)headerView.findViewById(R.id.tvCasePhone);//电话或者名字
		tvCInventor_money = (TextView)headerView.findViewById(R.id.tvCInventor_money);//预约总金额
		tvInventor_company_num = (TextView)headerView.findViewById(R.id.tvInventor_company_num);//成功引荐公司数
		tvInvenotr_listed_num = (TextView)headerView.findViewById(R.id.tvInvenotr_listed_num);//上市公司数
		tvIntroduction = (TextView)headerView.findViewById(R.id.tvIntroduction);//自我介绍
		// The profile header is not selectable and shifts item positions seen by onItemClick.
		listView.addHeaderView(headerView,null,false);
		
		listView.setAdapter(adapter);
		rlBasicInfor.setOnClickListener(this);
		// Load-more stays off until a response shows enough cases to enable it.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}
	/**
	 * Parses inventor_position as a JSON array and joins the elements, each followed by a space:
	 * ["A","B"] gives "A B ". Any parse failure, including a null field, returns an empty string.
	 */
	private String getArray(ListData bean) {
		try {
			List<String> array_introduction = new ArrayList<String>();
			String array = bean.getInventor_position();
			JSONArray array_introduction1 = JSONArray.parseArray(array);
			for (int i = 0; i < array_introduction1.size(); i++) {
				array_introduction.add(array_introduction1.get(i).toString());
			}
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < array_introduction.size(); j++) {
				sb.append(array_introduction.get(j) + " ");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	/**
	 * Timeout fallback: if a request hangs, this stops the refresh and load-more indicators and
	 * allows new requests.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoad();
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		if (caseList != null&&caseList.size()>0) {
			// Case rows are taken to start at list position 2, so position 2 maps to caseList
			// index 0; lower positions are ignored.
			if (position-2 >=0&&caseList!=null&&caseList.size()>0) {
				CaseData caseData = caseList.get(position-2);
				String link = caseData.getLink();
				// Items with no link do nothing when tapped.
				if (caseData.getLink() != null) {
					LCUtils.toWeb(getActivity(), "详情", link);
				}
			}
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBasicInfor:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SussessfulBasicAcitivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			isRefresh = true;
			page = 1;
			getUserdetail(false);
			// Arms a 15-second timeout; a response before then removes it.
			handler.sendEmptyMessageDelayed(0, 15000);
		}

	}
	

	@Override
	public void onLoadMore() {
		// Fetches another page only while fewer cases are held than the total; e.g. 20 held of 23
		// moves page from 2 to 3.
		if (caseList.size() < totalSize) {

			if (!isLoading) {
				isLoading = true;
				isRefresh = false;
				page++;
				listView.setHasMore(true);
				getUserdetail(false);
				handler.sendEmptyMessageDelayed(0, 15000);
			}

		} else {
			listView.setHasMore(false);
			// Nothing left to load, so the footer is marked finished and its indicator is stopped
			// after 5 seconds.
			handler.sendEmptyMessageDelayed(0, 5000);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvestorInfoFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestorInfoFragment");
	}
	@Override
	public void lazyLoad() {
		// Loads only when the view is built, the fragment is visible and no request is running;
		// otherwise a later call must trigger it.
		if (!isReady||!isVisible||isLoading) {
			return;
		}
		isLoading = true;
		isRefresh = true;
		page = 1;
		getUserdetail(true);
		handler.sendEmptyMessageDelayed(0, 15000);
	}
}
