/*
 * Shows announcements in a pull-to-refresh list, a page at a time. onCreateView requests page 1;
 * replies arrive as notifications with type 10028 and are merged into actionLists, which the
 * adapter reads directly. onRefresh and onLoadMore share the isLoading flag and the isRefre mode
 * flag, and message 0 on handler acts as a timeout that clears isLoading. Clicking a row opens
 * InformationDetailActivity for that item.
 */
package com.selvalin.qiyirong.view.information;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.information.InformationDetailActivity;
import com.selvalin.qiyirong.control.adapter.InfomationActionAdapter;
import com.selvalin.qiyirong.control.inteface.LoadingMore;
import com.selvalin.qiyirong.control.wedgets.InfomationListView;
import com.selvalin.qiyirong.model.entity.InfomationActionList;
import com.selvalin.qiyirong.model.entity.InfomationBanner;
import com.selvalin.qiyirong.model.information.InfomationProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 公告
 * 
 */
public class projectInfomationActionFragmentMediator extends Mediator
		implements IMediator, InfomationListView.IXListViewListener,AdapterView.OnItemClickListener {

	public static String TAG = projectInfomationActionFragmentMediator.class
			.getSimpleName();

	private InfomationProxy infomationProxy;
	private Context context;
	/**
	 * The same list object is given to the adapter, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	List<InfomationActionList> actionLists = new ArrayList<InfomationActionList>();
	@ViewInject(R.id.infomation_list)
	public InfomationListView infomation_list;
	private InfomationActionAdapter actionAdapter;
	/**
	 * Page numbers are 1-based; this holds the last page that was loaded.
	 */
	private int page = 1;
	private int pageSize = 10;
	public projectInfomationActionFragmentMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
		
	}
	/**
	 * Total page count taken from the last successful reply; onLoadMore compares it with page.
	 */
	private int pageMax;
	private LoadingMore loadingMore;
	/**
	 * Blocks a second refresh or load-more while a request is still pending; cleared on reply or
	 * by the handler timeout.
	 */
	private boolean isLoading = false;
	
	@Override
	public void handleNotification(INotification arg0) {
		super.handleNotification(arg0);
		// Any exception, including a non-numeric type, is caught and dropped, so a bad
		// notification leaves the list as it was.
		try {
			String json = arg0.getBody().toString();
			int i = Integer.parseInt(arg0.getType().toString());
			switch (i) {
			case 10028:
				jsonToActionList(json);
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * True means the next reply replaces the list; false means it is appended.
	 */
	private boolean isRefre = true;

	private void jsonToActionList(String json) {
		try {
			// The busy flag is cleared, the timeout cancelled and the footer stopped before
			// parsing, so even a reply with a nonzero code ends the loading state.
			isLoading = false;
			handler.removeMessages(0);
			onLoad();
			InfomationBanner banner = JSON.parseObject(json,InfomationBanner.class);
			if (banner.getCode() == 0) {
				// page moves only when a load-more reply arrives. For example, page 2 with 20 rows
				// becomes 3; with an empty list it resets to 1.
				if (!isRefre) {
					if (actionLists.size()>0) {
						page++;
					}else {
						page=1;
					}
				}
				if (actionLists != null && actionLists.size()>0&&isRefre) {
					actionLists.clear();
				}
				pageMax = banner.getPageMax();
				List<InfomationActionList> actionList = JSON.parseArray(banner.getList(), InfomationActionList.class);
				for (int i = 0; i < actionList.size(); i++) {
					actionLists.add(actionList.get(i));
				}
				// Pulling to load more is enabled only once the list holds at least one row.
				if (actionLists.size()<=0) {
					infomation_list.setPullLoadEnable(false);
				}else {
					infomation_list.setPullLoadEnable(true);
				}
				// A reply page shorter than pageSize marks the end; for example, 7 rows out of 10
				// sets hasMore to false.
				if (actionList.size()<pageSize) {
					infomation_list.setHasMore(false);
				}else {
					infomation_list.setHasMore(true);
				}
				actionAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View arg1) {
		super.onCreateView(context, arg1);
		ViewUtils.inject(this, arg1);
		this.context = context;
		try {
			isRefre = true;
			page = 1;
			pageMax =1;
			isLoading = false;
			infomationProxy = (InfomationProxy) QiYiRongAplication.aplicationCaface
					.retrieveProxy(InfomationProxy.TAG);
			initView();
			// Same values as the initial page and pageSize.
			initActionList(1, 10);
		} catch (Exception e) {
		}
	}
	private void initView() {
		actionAdapter = new InfomationActionAdapter(context, actionLists);
		infomation_list.setAdapter(actionAdapter);
		infomation_list.setPullLoadEnable(false);
		infomation_list.setAutoLoadEnable(false);
		infomation_list.setXListViewListener(this);
		infomation_list.setOnItemClickListener(this);
		infomation_list.setFocusable(false);
	}

	private void initActionList(int page, int pagesize) {
		try {
			// typeid 1 selects this list. URLEncoder turns the order "id desc" into "id+desc".
			String url = UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?typeid=" + 1+ "&pagesize=" + pagesize+ "&page=" + page+ "&order=" + URLEncoder.encode("id desc", "UTF-8").toString() +"&tokenid="+LoginConfig.getInstance(context).getToken() ;
			infomationProxy.setLoading(context, TAG, url,RequsterTag.INFOMATIOM_ACTION, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (actionLists == null || actionLists.size() > 0) {
				// position minus one is used as the list index, so position 0 is skipped; for
				// example, position 3 opens actionLists.get(2).
				if (position - 1 >= 0 && actionLists.size() >= position) {
					Intent intent = new Intent(context,
							InformationDetailActivity.class);
					intent.putExtra("newId", actionLists.get(position -1).getId());
					intent.putExtra("title", "公告");
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onLoadMore() {
		try {
			// Beyond the last page, no request is made; hasMore is turned off and the footer is
			// stopped by the handler after 5 seconds.
			if (pageMax > page) {
				if (!isLoading) {
					isRefre = false;
					isLoading = true;
					// Asks for page + 1 when rows exist, otherwise page 1; page itself is updated
					// only when the reply arrives.
					initActionList(actionLists.size()>0 ? page + 1 : 1, pageSize);
					// If no reply comes within 15 seconds, the handler clears isLoading so the
					// user can try again.
					handler.sendEmptyMessageDelayed(0, 15000L);
				}
			} else {
				infomation_list.setHasMore(false);
				handler.sendEmptyMessageDelayed(0, 5000L);
			}
		} catch (Exception e) {
		}
	}

	public void onLoad() {
		infomation_list.stopLoadMore();
	}

	/**
	 * Restarts from page 1 in replace mode, unless a request is already pending.
	 */
	public void onRefresh() {
		try {
			if (!isLoading) {
				isLoading = true;
				isRefre = true;
				page = 1;
				initActionList(1, 10);
				handler.sendEmptyMessageDelayed(0, 15000L);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onRemove() {
		super.onRemove();
	}
	public void onBottom() {
		if (infomation_list != null) {
			infomation_list.setBottomFlag(true);
		}
	}
	/**
	 * Handles the timeout message 0 scheduled by onRefresh and onLoadMore; removeMessages in
	 * jsonToActionList cancels it when a reply arrives first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoad();
		};
	};
}
