/*
 * Shows industry news in a pull-to-refresh list, a page at a time. onCreateView requests page 1 of
 * typeid 0; replies arrive as notifications with type 10025 and fill listInfos, which the adapter
 * reads directly. A load-more stores the page it asks for in pendingPage, and that value becomes
 * page only when the reply succeeds. onreFresh and onLoadMore share isloading and isRefre, and
 * message 0 on handler acts as a timeout that clears isloading.
 */
package com.selvalin.qiyirong.view.information;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.information.InformationDetailActivity;
import com.selvalin.qiyirong.control.adapter.InfomationInfoAdapter;
import com.selvalin.qiyirong.control.inteface.LoadingMore;
import com.selvalin.qiyirong.control.wedgets.InfomationListView;
import com.selvalin.qiyirong.model.entity.InfomationBanner;
import com.selvalin.qiyirong.model.entity.InfomationListInfo;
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

/**行业资讯*/
public class projectInfomationFragmentMeditor extends Mediator implements IMediator, InfomationListView.IXListViewListener,AdapterView.OnItemClickListener {
	
	public static String TAG = projectInfomationFragmentMeditor.class.getSimpleName();
	
	private InfomationProxy infomationProxy;
	
	private Context context;
	
	/**
	 * The same list object is given to the adapter, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<InfomationListInfo> listInfos = new ArrayList<InfomationListInfo>();
	
	@ViewInject(R.id.infomation_list)
	public InfomationListView infomation_list;
	
	private InfomationInfoAdapter adapter;
	
	/**
	 * Last page that has been merged into listInfos.
	 */
	private int page = 1;
	
	private int pagesize = 10;
	
	private int pageMax;

	/**
	 * Page asked for by the latest load-more; it is copied into page only when that reply arrives
	 * with code 0.
	 */
	private int pendingPage = 1;

	public projectInfomationFragmentMeditor(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
		
	}
	private LoadingMore loadingMore;
	/**
	 * Lets outside code set the busy flag that onreFresh and onLoadMore check before sending a
	 * request.
	 */
	public void setIsloading(boolean isloading) {
		this.isloading = isloading;
	}

	public void setLoadingMore(LoadingMore loadingMore) {
		this.loadingMore = loadingMore;
	}
	private boolean isloading = false;

	@Override
	public void handleNotification(INotification arg0) {
		super.handleNotification(arg0);
		String json = arg0.getBody().toString();
		// This method has no try block, so a non-numeric type throws NumberFormatException to its
		// caller.
		int i = Integer.parseInt(arg0.getType().toString());
		switch (i) {
		case 10025:
			jsonToList(json);
			break;

		default:
			break;
		}
	}
	/**
	 * True means the next reply replaces the list; false means it is appended.
	 */
	private boolean isRefre = true;
	
	private void jsonToList(String json) {
		try {
			// The busy flag is cleared, the timeout cancelled and the footer stopped before
			// parsing, so even a failed reply ends the loading state.
			isloading = false;
			handler.removeMessages(0);
			onLoad();
			InfomationBanner banner = JSON.parseObject(json,InfomationBanner.class);
			if (banner.getCode() == 0) {
				if (listInfos !=null&&listInfos.size()>0&&isRefre) {
					listInfos.clear();
				}
				pageMax = banner.getPageMax();
				List<InfomationListInfo> listInfo = JSON.parseArray(banner.getList(), InfomationListInfo.class);
				for (int i = 0; i < listInfo.size(); i++) {
					listInfos.add(listInfo.get(i));
				}
				if (!isRefre) {
					// Commits the requested page. For example, with page 2 a load-more asks for 3,
					// and this sets page to 3. If the reply code is not 0, page stays 2 and the
					// next load-more asks for 3 again.
					page = pendingPage;
				}
				// The fixed 10 matches pagesize: pull-to-load turns on only once the list holds a
				// full page or more.
				if (listInfos.size()<10) {
					infomation_list.setPullLoadEnable(false);
				}else {
					infomation_list.setPullLoadEnable(true);
				}
				// A reply page with fewer than 10 rows marks the end of the list.
				if (listInfo.size() <10) {
					infomation_list.setHasMore(false);
				}else {
					infomation_list.setHasMore(true);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
		
	}
	

	@Override
	public String[] listNotificationInterests() {
		return new String[]{TAG};
	}


	@Override
	public void onCreateView(Context context, View arg1) {
		super.onCreateView(context, arg1);
		ViewUtils.inject(this, arg1);
		this.context = context;
		// Any exception during setup is caught and dropped, so a missing proxy or view leaves the
		// list empty with no request sent.
		try {
			isRefre = true;
			page = 1;
			isloading = false;
			infomationProxy= (InfomationProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InfomationProxy.TAG); 
			initView();
			initList(1, 10);
			IntentFilter filter = new IntentFilter();
			filter.addAction(TAG);
		} catch (Exception e) {
		}
	}
	
	private void initView(){
		adapter = new InfomationInfoAdapter(context, listInfos);
		infomation_list.setAdapter(adapter);
		infomation_list.setPullLoadEnable(false);
		infomation_list.setAutoLoadEnable(false);
		infomation_list.setXListViewListener(this);
		infomation_list.setOnItemClickListener(this);
		infomation_list.setFocusable(false);
	}
	
	private void initList(int page,int pagesize){
		try {
			// typeid 0 selects this list. URLEncoder turns the order "id desc" into "id+desc".
			String url = UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?typeid=" + 0+ "&pagesize=" + pagesize+ "&page=" + page+ "&order=" + URLEncoder.encode("id desc", "UTF-8").toString() +"&tokenid="+LoginConfig.getInstance(context).getToken() ;
			// The type is passed as the string "10025", which handleNotification parses and
			// matches.
			infomationProxy.setLoading(context, TAG, url, "10025", false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (listInfos == null || listInfos.size() > 0) {
				// position minus one is used as the index, so position 0 is skipped; for example,
				// position 1 opens listInfos.get(0).
				if (position -1 >= 0 && listInfos.size() >= position) {
					InfomationListInfo listInfo = listInfos.get(position -1 );
					Intent intent = new Intent(context,
							InformationDetailActivity.class);
					intent.putExtra("newId", listInfos.get(position -1 ).getId());
					intent.putExtra("title", "行业资讯");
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
				if (!isloading) {
					isRefre = false;
					isloading = true;
					// An empty list restarts from page 1; otherwise the next page is asked for.
					if (listInfos.size()>0) {
						pendingPage = page + 1;
					}else {
						page=1;
						pendingPage = 1;
					}
					initList(pendingPage, pagesize);
					// If no reply comes within 15 seconds, the handler clears isloading so the
					// user can try again.
					handler.sendEmptyMessageDelayed(0, 15000L);
				}
			} else {
				infomation_list.setHasMore(false);
				handler.sendEmptyMessageDelayed(0, 5000L);
			}
			Log.i(TAG, listInfos.size()+"==========================++++++++++++++++++++");
		} catch (Exception e) {
		}

	}

	public void onLoad() {
		infomation_list.stopLoadMore();
	}
	@Override
	public void onRemove() {
		super.onRemove();
	}
	public void onBotoom() {
		if (infomation_list!=null) {
			infomation_list.setBottomFlag(true);
		}
	}
	/**
	 * Restarts from page 1 in replace mode, unless a request is already pending.
	 */
	public void onreFresh() {
		try {
			if (!isloading) {
				isRefre = true;
				isloading = true;
				page =1;
				initList(page, pagesize);
				handler.sendEmptyMessageDelayed(0, 15000L);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handles the timeout message 0; removeMessages in jsonToList cancels it when a reply arrives
	 * first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isloading = false;
			onLoad();
		};
	};

}
