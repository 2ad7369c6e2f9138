/*
 * Backs a paged project list, with each page fetched through ProjectFragmentProxy and the replies
 * coming back as notifications. onCreateView injects the views, fetches the proxy from the
 * application facade, builds a ProjectAdapter over infomaps and requests page 1. A notification of
 * type 10002 carries a page of projects, which replaces or extends infomaps; type 10046 adds one
 * to the view count of the item clicked last. onLoadMore and onRefrsh set isRefre, isLoading and
 * startPage before each request. The shared handler clears isLoading and stops the load-more
 * footer if a timeout message fires before the reply arrives.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.ProjectAdapter;
import com.selvalin.qiyirong.control.inteface.LoadingMore;
import com.selvalin.qiyirong.control.inteface.NotifyViewpager;
import com.selvalin.qiyirong.control.wedgets.MyListView;
import com.selvalin.qiyirong.model.entity.ErrorInfo;
import com.selvalin.qiyirong.model.entity.HomeInfomap;
import com.selvalin.qiyirong.model.entity.ProjectInfomap;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectAllTheChipsFragmentMeditor extends Mediator implements
		IMediator, MyListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * TAG is one of the two notification names this mediator listens for, and it is passed to the
	 * proxy with every request it makes.
	 */
	public static String TAG = "ProjectAllTheChipsFragmentMeditor";

	@ViewInject(R.id.infomation_list)
	MyListView project_listView;
	@ViewInject(R.id.not_data)
	TextView not_data;
	
	private Context context;
	private NotifyViewpager notifyViewpager;
	private LoadingMore loadingMore;
	private ProjectFragmentProxy fragmentProxy;
	private ProjectAdapter projectAdapter;
	/**
	 * This list is handed to ProjectAdapter. It is only cleared and refilled in place, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<ProjectInfomap> infomaps = new ArrayList<ProjectInfomap>();
	/**
	 * Blocks overlapping requests. It is set by onLoadMore and onRefrsh, and cleared when a page
	 * reply arrives or when a handler timeout fires.
	 */
	private boolean isLoading = false;
	private  int mode=1;
	/**
	 * startPage is the last page requested. pageMax is the highest page number from the last
	 * successful reply, and load-more only goes ahead while pageMax > startPage.
	 */
	private int startPage = 1,pageMax;
	private int pageSize = 10;
	/**
	 * Index into infomaps of the item clicked last; the 10046 reply uses it to pick which view
	 * count to raise.
	 */
	private int number=0;
	/**
	 * When true, the next successful page reply replaces the list; when false, it appends to it.
	 */
	private boolean isRefre=true;


	public ProjectAllTheChipsFragmentMeditor(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setNotifyViewpager(NotifyViewpager notifyViewpager) {
		this.notifyViewpager = notifyViewpager;

	}

	public void setLoadingMore(LoadingMore loadingMore) {
		this.loadingMore = loadingMore;
	}

	public ProjectAdapter getProjectAdapter() {
		return projectAdapter;
	}

	public void setPageMax(int pageMax) {
		this.pageMax = pageMax;
	}

	/**
	 * The notification type is parsed as an int and picks the handler, so type "10002" goes to
	 * initJsonToString. When the body is null, messageType stays 0 and matches no case. Any
	 * exception, such as a type that is not a number, is swallowed here.
	 */
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		try {
			String name = notification.getName();
			String comString = null;
			int messageType=0;
			if (notification.getBody().toString() != null) {
				comString = notification.getBody().toString();
				String type = notification.getType().toString();
				final int messageType2 = Integer.parseInt(type);
				messageType=messageType2;
			}
			switch (messageType) {
			case 10002:
				initJsonToString(comString);
				break;
			case 10046:
				initJsonToAddNumber(comString);
				break;

			}

			// For notifications named "ProjectAllTheChipsMediator", the parsed type number itself
			// is passed on as the list position.
			if (name.equals("ProjectAllTheChipsMediator")) {
				initJsonToStringPraise(comString,messageType);
			}

		} catch (Exception e) {

		}

	}
	
	/**
	 * On code 0, adds one to the stored view count string of the item at number, so "41" becomes
	 * "42". This relies on infomaps not changing between the click and the reply.
	 */
	private void initJsonToAddNumber (String comString){
		try {
			ErrorInfo infomap = JSON.parseObject(comString, ErrorInfo.class);
			if (infomap.getCode() == 0) {
				String browse=infomaps.get(number).getBrowse();
				infomaps.get(number).setBrowse(new StringBuilder().append(Integer.parseInt(browse)+1).toString());
				projectAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Code 0 adds one to the like count, e.g. "5" becomes "6", and sets goodstatus to "1". Code
	 * 24502 shows the already-liked toast, and any other code shows the server's msg. Only
	 * JSONException is caught here; a number or index error rises to handleNotification's catch.
	 */
	private void initJsonToStringPraise(String comStrings,int position) {
		try {
			sendNotification("TAG");
			JSONObject jsonObject = new JSONObject(comStrings);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				infomaps.get(position).setGood(""	+ (Integer.parseInt(infomaps.get(position).getGood()) + 1));
				infomaps.get(position).setGoodstatus("1");
				projectAdapter.notifyDataSetChanged();
				ToastUtils.DiyToast(context, "点赞成功");
			}else if(code==24502){
				ToastUtils.DiyToast(context, "你已经点过赞了");
			}else {
				ToastUtils.DiyToast(context, jsonObject.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initJsonToString(String comStrings) {

		try {

			// Any reply, good or bad, ends the loading state and cancels the pending timeout
			// before parsing, so a late timeout cannot fire afterwards.
			isLoading = false;
			handler.removeMessages(0);
			onLoading();

			HomeInfomap infomap = JSON.parseObject(comStrings,
					HomeInfomap.class);
			if (infomap != null && infomap.getCode().equals("0")) {
			
				// The list is cleared only on a refresh. On a load-more, the new page is appended
				// below the rows already shown.
				if (infomaps!=null&&infomaps.size() > 0&&isRefre) {
					infomaps.clear();
				}
				
				pageMax = Integer.parseInt(infomap.getMaxPage());
				
				sendNotification(FragmentProjectMediator.TAG, null,"SCROLLVIEWREFRESHCOMPLETE");

				List<ProjectInfomap> projectInfomaps = JSON.parseArray(
						infomap.getList(), ProjectInfomap.class);
				
				for (int i = 0; i < projectInfomaps.size(); i++) {
					infomaps.add(projectInfomaps.get(i));
				}
				
				// Pull-to-load is enabled only once the list holds at least one full page of 10.
				// For example, 7 items after the first page leaves it off.
				if(infomaps.size()<10){
					project_listView.setPullLoadEnable(false);
				}else{
					project_listView.setPullLoadEnable(true);
				}

				// An empty page, even with pageMax still higher, marks the list as having no more
				// items.
				if (projectInfomaps.size() == 0) {
					project_listView.setHasMore(false);
				} else {
					
					project_listView.setHasMore(true);
				}
				projectAdapter.notifyDataSetChanged();	
			}else{
				// On a failed load-more, the page counter is rolled back so the next pull asks for
				// the same page again. For example, 3 goes back to 2.
				if (!isRefre && startPage > 1) {
					startPage--;
				}
				ToastUtils.DiyToast(context, "加载失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] listNotificationInterests() {
		String[] collects = { TAG, "ProjectAllTheChipsMediator" };
		return collects;
	}

	/**
	 * Every view creation resets to refresh mode at page 1 and empties the list. The proxy must be
	 * fetched before initView, because the adapter and initData both use it.
	 */
	@Override
	public void onCreateView(Context context, View view) {
		super.onCreateView(context, view);
		ViewUtils.inject(this, view);

		this.context = context;
		try {
			isRefre=true;
			startPage = 1;
			fragmentProxy = (ProjectFragmentProxy) QiYiRongAplication.aplicationCaface	.retrieveProxy(ProjectFragmentProxy.TAG);
			
			if (infomaps.size() > 0) {
				infomaps.clear();
			}
			
			not_data.setVisibility(View.GONE);
			initView();
			initData(false,1,1,10);
		} catch (Exception e) {

		}

	}

	/**
	 * Pull-to-load starts off and is turned on by initJsonToString once a full page exists.
	 * Auto-load is off, so more pages are fetched only when the user pulls.
	 */
	private void initView() {
		projectAdapter =new ProjectAdapter(context, infomaps, fragmentProxy);
		project_listView.setAdapter(projectAdapter);
		project_listView.setPullLoadEnable(false);

		project_listView.setAutoLoadEnable(false);
		project_listView.setXListViewListener(this);
		project_listView.setOnItemClickListener(this);

		project_listView.setFocusable(false);
	}

	/**
	 * Builds the list URL from its parameters and the stored token, e.g.
	 * ?mode=1&startPage=2&pageSize=10&tokenid=…. The mode parameter, not the field, is what goes
	 * into the URL.
	 */
	private void initData(boolean isDialog,int mode,int page,int pageSize) {
		String url = UrlConfig.getRequestUrl("/Home/project/projectlist");
		url = url + "?mode=" +mode+"&startPage="+page+"&pageSize="+pageSize+"&tokenid="+LoginConfig.getInstance(context).getToken();		
		fragmentProxy.initData(context, TAG, url, RequsterTag.INIT_HOME,isDialog);
	}

	/**
	 * Switches to append mode and moves to the next page, or restarts at page 1 if the list is
	 * empty. A 15 s timeout message guards the request. With pageMax 3 and startPage 3, no request
	 * is sent; hasMore is cleared and the footer stops after 5 s.
	 */
	@Override
	public void onLoadMore() {
		try {
			
			
			if (pageMax > startPage) {
				if (!isLoading) {
					isRefre=false;
					isLoading = true;		
					
					if (infomaps.size() > 0) {
						startPage++;
					} else {
						startPage = 1;
					}
					
					initData(false,1,startPage,pageSize);
					handler.sendEmptyMessageDelayed(1, 15000);
				} 
			} else {
				project_listView.setHasMore(false);
				handler.sendEmptyMessageDelayed(1, 5000);
			}
			Log.i(TAG, infomaps.size()
					+ "+++++++++++++++++++++++++++++++++++++++++====================");
		} catch (Exception e) {

		}
	}

	/**
	 * Passing null removes every pending message of both kinds, 0 and 1, and then stops the
	 * load-more footer.
	 */
	private void onLoading() {
		handler.removeCallbacksAndMessages(null);
		project_listView.stopLoadMore();
	}

	public void onBottom() {
		project_listView.setBottomFlag(true);
	}

	/**
	 * Requests page 1 in replace mode, unless a request is already running. A 5 s timeout message
	 * 0 ends the loading state if no reply comes.
	 */
	public void onRefrsh() {
		try {
			if (!isLoading) {
				
				isRefre=true;
				isLoading = true;
				startPage = 1;
				initData(false,1,startPage,pageSize);	
				Log.i(TAG, infomaps.size() + "++++++++++++++++++++++++++++++++++++");
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {			
			
			// A header row gives position 0 and so number -1, which is skipped. Position 3 with 3
			// items maps to index 2. The context must be an Activity for startActivityForResult;
			// otherwise the cast fails and is swallowed.
			if (infomaps==null||infomaps.size() > 0) {
				// list positions are offset by one for the header row
				number=position-1;
				if (number>=0&&infomaps.size()>=position) {
					String url=UrlConfig.getRequestUrl("/Home/project/addbrowsnum");
					url=url+"?pid="+infomaps.get(position-1).getId();
					fragmentProxy.initData(context, TAG, url, RequsterTag.ADD, false);
					
					Intent intent = new Intent(context,ProjectDetailActivity.class);
					intent.putExtra("id", infomaps.get(position-1).getId());
					
					intent.putExtra("type",1);
					((Activity) context).startActivityForResult(intent, 1010);
				}
			}

		} catch (Exception e) {

		}

	}

	// stops the loading state when a request timed out
	Handler handler = new Handler() {
		// Any message, whatever its what value, ends the loading state the same way.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			onLoading();
		}
	};

}
