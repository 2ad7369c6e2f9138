/*
 * Shows a paged list of investors in an XListView. onCreateView gets the shared InvestorProxy,
 * then initView requests page 1 of the user list with idn=1 and sets up the list. Each reply
 * arrives in handleNotification, which replaces the whole list and adapter, and turns off further
 * loading when fewer than ten rows come back. Fetching more pages is handed to the LoadingMore1
 * callback installed by setLoadingMore, and tapping a row opens InstitutionsActivity for that
 * user.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.investmentside.InstitutionsActivity;
import com.selvalin.qiyirong.control.adapter.UserlistAdapter;
import com.selvalin.qiyirong.control.inteface.LoadingMore1;
import com.selvalin.qiyirong.control.wedgets.MyListView2;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.UserlistBean;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 个人投资
 */
public class PersonFramentMediator extends Mediator implements IMediator,
		MyListView2.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Passed as the proxy request tag so the user-list reply is delivered back to
	 * handleNotification here.
	 */
	public final static String TAG = PersonFramentMediator.class
			.getSimpleName();
	private InvestorProxy IProxy;
	Context context;
	private UserlistAdapter adapter;

	/**
	 * Replaced as a whole by each reply. onItemClick indexes into it, so it has to match what the
	 * adapter shows.
	 */
	private List<UserlistBean.UserlistData> institutionsLists;
	/** listview的上拉加载 */
	public XListView listView;
	private LoadingMore1 loadingMore;
	/**
	 * Starts at 1 to match the first request made in initView.
	 */
	private int page = 1;
	private int pagesize = 10;

	public void setIsloading(boolean isloading) {
		this.isloading = isloading;
	}

	/**
	 * Gate for onLoadMore. It is true at rest and is cleared only for the duration of a single
	 * onLoadMore call.
	 */
	private boolean isloading = true;

	public void setLoadingMore(LoadingMore1 loadingMore) {
		this.loadingMore = loadingMore;
	}

	public PersonFramentMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(InvestorProxy.TAG);
		this.context = context;
		initView(v);
	}

	private void initView(View v) {
		listView = (XListView) v.findViewById(R.id.listview);
		// Uses literals for type 1, page 1 and size 10, which happen to equal the initial page and
		// pagesize fields.
		userlist(1, 1, 10);
		adapter = new UserlistAdapter(context, institutionsLists, 1);
		listView.setAdapter(adapter);
		// Pull-to-load is on and auto-load is off, so the next page is asked for only when the
		// user pulls the footer.
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(false);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 用户列表
	 * 
	 * @param type
	 */
	private void userlist(int type, int page, int pagesize) {
		String url = UrlConfig.getRequestUrl("/Home/investor/userlist");
		// For example, with type 1, page 1 and size 10 the query becomes
		// "?tokenid=<token>&idn=1&page=1&pagesize=10".
		url += "?tokenid=" + LoginConfig.getInstance(context).getToken()
				+ "&idn=" + type + "&page=" + page + "&pagesize=" + pagesize;
		IProxy.getUserlist(context, TAG, url, RequsterTag.INSTITUTIONS_LIST_,
				false);

	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { PersonFramentMediator.TAG, "UserlistAdapter" };
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		final String result = notification.getBody().toString();
		// The type must parse as an int. Only 10030 is acted on, and everything else falls to
		// default.
		int type_number = Integer.parseInt(notification.getType().toString());
		switch (type_number) {
		// 机构列表
		case 10030:
			UserlistBean institutionsBean = JSON.parseObject(result,
					UserlistBean.class);
			if (institutionsBean.getCode().equals("0")) {

				// Rows are not appended here: a new adapter replaces the old one each time. For
				// example, a reply of 7 rows is under the literal 10, so setHasMore(false) stops
				// further paging. A full page of 10 leaves it on.
				institutionsLists = institutionsBean.getList();
				adapter = new UserlistAdapter(context, institutionsLists, 1);
				listView.setAdapter(adapter);
				if (institutionsLists.size() < 10) {
					listView.setHasMore(false);
				}
			} else {
				ToastUtils.DiyToast(context, institutionsBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
	}

	// listView 分页
	@Override
	public void onLoadMore() {
		if (isloading) {
			// Clearing the gate before the callback means the callback always receives false in
			// this branch. onLoad then reopens the gate at the end of this same call.
			isloading = false;
			// initView has asked for page 1, so ++page passes 2 on the first call and 3 on the next.
			loadingMore.loadingMore(++page, pagesize, isloading);

		} else {
			listView.setHasMore(false);
		}
		// Runs on both branches, so the footer spinner is always stopped and the gate is back to
		// true before the next pull.
		onLoad();
	}

	private void onLoad() {
		isloading = true;
		listView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are shifted by one against the data: position 0 is skipped and position 1
		// reads element 0.
		if (position - 1 >= 0) {
			UserlistBean.UserlistData bean = institutionsLists.get(position - 1);
			if (bean != null) {
				Intent intent = new Intent();
				intent.setClass(context, InstitutionsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getUser_id());
				// The display name is inventor_name when non-empty. Otherwise it is username
				// passed through LCUtils.replacePhone.
				if (bean.getInventor_name() != null
						&& !bean.getInventor_name().isEmpty()) {
					bundle.putString("username", bean.getInventor_name());
				} else {
					bundle.putString("username",
							LCUtils.replacePhone(bean.getUsername()));
				}

				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		}
	}

}
