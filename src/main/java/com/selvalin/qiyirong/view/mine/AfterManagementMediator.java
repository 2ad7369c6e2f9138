/*
 * Shows a paged list of post-investment management records for one project and opens a detail
 * screen when a row is tapped. onCreateView looks up Mineproxy, binds an XListView to an adapter
 * that shares the mediator's list, and sends the first request. Replies reach handleNotification
 * under this mediator's TAG, and their items are appended to that list. Pull-to-refresh clears the
 * list and restarts at page 1. Load-more advances the page only while fewer items are held than
 * the total the server reported.
 */
package com.selvalin.qiyirong.view.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface;
import com.selvalin.qiyirong.control.activity.mine.AfterManagenInfoActivity;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.AfterManagenBean;
import com.selvalin.qiyirong.model.entity.AfterManagenItem;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 后期管理里面的Mediator
 * 
 */
public class AfterManagementMediator extends Mediator implements IMediator,
		 XListView.IXListViewListener, AdapterView.OnItemClickListener {
	public static final String TAG = "AfterManagementMediator";
	private Mineproxy mineproxy;
	private XListView mlistview;
	private AfterManagementAdapter adapter;
	/** 数据 */
	private List<AfterManagenItem> list;
	/** 项目的id */
	private String project_id;
	/** 当前展示得列表页数 */
	int page;
	/** 返回数据的总条数 */
	int total;
 
	Context context;

	public AfterManagementMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);

	}

	@Override
	public void onCreateView(Context context, View mview, String project_id) {
		super.onCreateView(context, mview, project_id);
		mineproxy = (Mineproxy) QiYiRongAplicationCaface.getInstance()
				.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		this.project_id = project_id;
		mlistview = (XListView) mview.findViewById(R.id.mlistview);

		// The adapter holds this same list instance, so items appended in handleNotification
		// appear once the adapter is notified.
		list = new ArrayList<AfterManagenItem>();

		adapter = new AfterManagementAdapter(context, list);
		mlistview.setAdapter(adapter);

		mlistview.setPullLoadEnable(true);
		mlistview.setOnItemClickListener(this);
		mlistview.setXListViewListener(this);
		Investgovlist();
	}

	/*
	 * 请求后期管理信息
	 */

	private void Investgovlist() {
		// For page 2 this builds
		// /Home/user/Investgovlist?page=2&pagesize=10&tokenid=<token>&id=<project_id> before
		// UrlConfig.getRequestUrl is applied. page is still the int default 0 if neither
		// initMediatorData nor onRefresh has run.
		String url = UrlConfig
				.getRequestUrl("/Home/user/Investgovlist" + "?" + "page=" + page
						+ "&pagesize=10" + "&tokenid="
						+ LoginConfig.getInstance(context).getToken());
		url = url + "&id=" + project_id;
		// The mediator's TAG and the request tag are handed to the proxy; the reply is picked out
		// in handleNotification by its numeric type.
		mineproxy.getCircle(context, AfterManagementMediator.TAG, url,
				RequsterTag.INVEST_GOVLIST_, false);
	}

	@Override
	public String[] listNotificationInterests() {

		return new String[] { AfterManagementMediator.TAG };
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The pull indicators are stopped first, so they stop for every notification, including
		// one whose body fails to parse.
		onLoad();
		String result = notification.getBody().toString();

		String type_number = notification.getType().toString();
		// The type must be a decimal string; anything else makes parseInt throw here, outside the
		// try below.
		int number = Integer.parseInt(type_number);
		switch (number) {
		/** 获取后期管理列表 */
		case 10043:
			try {
				AfterManagenBean bean = JSON.parseObject(result,
						AfterManagenBean.class);
				// total is parsed before the items are read, so a missing item list still updates
				// total before the catch shows the failure toast.
				total = Integer.parseInt(bean.getTotal());
				List<AfterManagenItem> lists = bean.getList();
				// Items are appended, not replaced, so after three pages of 10 the list holds 30
				// rows.
				for (int i = 0; i < lists.size(); i++) {
					list.add(lists.get(i));
				}
				// setList receives the list it already holds, so its effect here is the
				// notifyDataSetChanged call.
				adapter.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}

	@Override
	public void initMediatorData() {
		super.initMediatorData();
		if (list != null && list.size() > 0) {
			list.clear();
		}
		// Resets to the first page with an empty list. Unlike onRefresh, it neither notifies the
		// adapter nor sends a request.
		page = 1;

	}

	/*
	 * //////////////////////////////////////////////// 以下是后期管理适配器
	 * ////////////////////////////////////////////////
	 */
	class AfterManagementAdapter extends BaseAdapter {
		Context context;
		List<AfterManagenItem> list;

		public AfterManagementAdapter(Context context, List<AfterManagenItem> list) {
			this.context = context;
			this.list = list;
		}

		public void setList(List<AfterManagenItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only for an empty list.
			return list.size() > 0 ? list.get(position) : null;
		}

		@Override
		public long getItemId(int id) {
			return list.size() <= 0 ? 0 : id;
		}

		@Override
		public View getView(int position, View covertview, ViewGroup parent) {
			ViewHold vh;
			AfterManagenItem itembean = list.get(position);
			// A new row is inflated once and its two TextViews are cached in a ViewHold set as the
			// tag; recycled rows reuse that holder.
			if (covertview == null) {
				covertview = LayoutInflater.from(context).inflate(
						R.layout.aftermanage_item, null);
				vh = new ViewHold();
				vh.tvAtitle = (TextView) covertview.findViewById(R.id.tvAtitle);
				vh.tvAaddtime = (TextView) covertview
						.findViewById(R.id.tvAaddtime);
				covertview.setTag(vh);
			} else {
				vh = (ViewHold) covertview.getTag();
			}
			try {
				// The title is set before addtime is parsed as a long and formatted by LCUtils. A
				// non-numeric addtime therefore leaves the title shown and the date view with the
				// text the recycled row already had.
				vh.tvAtitle.setText(itembean.getTitle());
				String time = itembean.getAddtime();
				long addtime = Long.parseLong(time);
				vh.tvAaddtime.setText(LCUtils.getDateToStringDate(
						"yyyy年MM月dd日", addtime));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return covertview;
		}
 
		class ViewHold {
			private TextView tvAtitle, tvAaddtime;
		}

	}
	/*
	 ********************************************** 以下是上拉加载 , 下拉刷新**********************
	 * **********************************************
	 */

	@Override
	public void onRefresh() {
		// The list is cleared and the adapter notified before refetching, so the old rows
		// disappear at once and the reply repopulates from page 1.
		if (list != null && list.size() > 0) {
			list.clear();
		}
		page = 1;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Investgovlist();

	}

	@Override
	public void onLoadMore() {
		// With a total of 25, the list holds 20 after pages 1 and 2, so page 3 is fetched. At 25
		// items no request is sent and only the indicators stop.
		if (list.size() < total) {
			page++;
			Investgovlist();
		} else {
			onLoad();
		}
	}

	private void onLoad() {
		mlistview.stopRefresh();
		mlistview.stopLoadMore();
		mlistview.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are one ahead of the list: position 0 opens nothing and position 1 opens
		// list[0]. The item travels in the intent under "AfterManagenItem", so it must be
		// Serializable or Parcelable for putExtra to accept it.
		if (position - 1 >= 0) {
			AfterManagenItem bean = list.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(context, AfterManagenInfoActivity.class);
			intent.putExtra("AfterManagenItem", bean);
			context.startActivity(intent);
		}

	}

}
