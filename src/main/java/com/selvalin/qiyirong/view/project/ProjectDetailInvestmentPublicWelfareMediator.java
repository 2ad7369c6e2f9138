/*
 * Shows a project's paginated list of support items, plus a header button that opens the
 * confirmation screen. onCreateView injects the views, clears the shared lists, reads the cached
 * project info, binds the adapter over supportPublicItems and requests page 1 through the detail
 * proxy under this mediator's TAG. The proxy's reply comes back through handleNotification, which
 * parses it and appends to the same list. page, hasMore and isLoading are shared by onLoadMore,
 * onRefresh and the reply handler: the two list callbacks set isLoading before a request and the
 * handler clears it. A button tap or a row tap starts the confirmation activity with type 2 or
 * type 1.
 */
package com.selvalin.qiyirong.view.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectConfirmationInvestmentWelFiActivity;
import com.selvalin.qiyirong.control.adapter.MyWelfiAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.SupportPublic;
import com.selvalin.qiyirong.model.entity.SupportPublicItem;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 *
 * 类描述：ProjectDetailInvestmentPublicWelfareMediator  投资-公益
 */
public class ProjectDetailInvestmentPublicWelfareMediator extends Mediator implements IMediator,  XListView.IXListViewListener, View.OnClickListener,AdapterView.OnItemClickListener{

	public static  String  TAG="ProjectDetailInvestmentPublicWelfareMediator";
	private MyWelfiAdapter adapter;
	/**
	 * Pages start at 1. onLoadMore adds one and onRefresh resets it to 1. jsonToIniData ends
	 * paging on fewer than 10 items, which is the value of pagesize.
	 */
	private int page =1;
	private int pagesize =10;
	private Context context;
	private ProjectDetailProxy  detailProxy;
	ProjectDetalInfomap detalInfomap;
	SupportPublic supportPublic;
	@ViewInject(R.id.list)
	XListView list; 
	/**
	 * Filled only in onClick. onItemClick passes the list as it stands, so it holds whatever the
	 * last button tap collected, or nothing if the button was never tapped.
	 */
	private List<String> strings =new ArrayList<>();
	
	private boolean hasMore=true;
	/**
	 * The adapter is built over this same list instance, so replies append to it in place and then
	 * call notifyDataSetChanged.
	 */
	List<SupportPublicItem> supportPublicItems = new ArrayList<>();
	
	public ProjectDetailInvestmentPublicWelfareMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// Cleared before parsing, so a reply that fails to parse still unblocks the next
		// onLoadMore or onRefresh.
		isLoading = false;

		String result = notification.getBody().toString();
		// The type must be a numeric string, or parseInt throws NumberFormatException. Only 10026
		// is acted on; other types are ignored.
		int pisition=Integer.parseInt(notification.getType().toString());
		switch (pisition) {
		case 10026:
			jsonToIniData(result);
			break;
		}
	}
	
	/**
	 * json转化为对象并初始化数据
	 * @param result
	 */
	private void jsonToIniData(String result) {
		supportPublic = JSON.parseObject(result, SupportPublic.class);
		if(supportPublic.getCode()==0){
			// Runs only for code 0. On any other code nothing is appended and hasMore keeps its
			// value.
			List<SupportPublicItem> items = JSON.parseArray(supportPublic.getList(), SupportPublicItem.class);
			for(int i = 0;i <items.size();i++){
				supportPublicItems.add(items.get(i));
			}
			// A short page marks the end of the data: 7 items on page 2 sets hasMore false, so
			// onLoadMore stops asking. A full page of 10 keeps it true, so the next request may
			// come back empty.
			if(items.size()<10){
				list.setHasMore(false);
				hasMore =false;
			}else{
				list.setHasMore(true);
				hasMore = true;
			}
			adapter.notifyDataSetChanged();
		}
		// Checked even when the code is nonzero. The list is hidden only when nothing at all has
		// been loaded, and nothing here shows it again.
		if(supportPublicItems.size()==0){
			list.setVisibility(View.GONE);
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}
	
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context=context;
		strings.clear();
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		supportPublicItems.clear();
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// A ProjectDetalInfomap must already be cached under this key, because its time, status
		// and id are used below without a null check.
		detalInfomap = (ProjectDetalInfomap) SPUtils.readObject(context, "ProjectDetalInfomap");
		
		// Only the title and the go_to button stay visible; the other text views of this layout
		// are hidden.
		View view = LayoutInflater.from(context).inflate(R.layout.project_detail_investment_public_welfare_item_item, null);
		TextView delivery_hire = (TextView) view.findViewById(R.id.delivery_hire);
		TextView huibao= (TextView) view.findViewById(R.id.huibao);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView wuxiange = (TextView) view.findViewById(R.id.wuxiange);
		TextView yiyou = (TextView) view.findViewById(R.id.yiyou);
		TextView noReturn_go_to = (TextView) view.findViewById(R.id.go_to);
		title.setPadding(10, 0, 0, 0);
		delivery_hire.setVisibility(View.GONE);
		huibao.setVisibility(View.GONE);
		wuxiange.setVisibility(View.GONE);
		yiyou.setVisibility(View.GONE);
		// The last character of the time string is dropped and the rest is parsed, so "15x" gives
		// 15. An empty or non-numeric remainder throws NumberFormatException.
		int surplus_time = Integer.parseInt(detalInfomap.getTime().substring(0, detalInfomap.getTime().length() - 1));
		//未过期
		if (surplus_time > 0) {
			noReturn_go_to.setOnClickListener(this);
		} else {
			//已过期
			noReturn_go_to.setText("已过期");
			noReturn_go_to.setClickable(false);
			noReturn_go_to.setBackground(context.getResources().getDrawable(R.drawable.suport));
			Drawable drawable = context.getResources().getDrawable(R.drawable.suport_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			noReturn_go_to.setCompoundDrawables(drawable, null, null, null);
		}
		// Tested after the time check, so status 5 overrides the expired text and styling when
		// both apply.
		if (detalInfomap.getStatus() == 5) {
			//预热中
			noReturn_go_to.setText("预热中");
			noReturn_go_to.setClickable(false);
			noReturn_go_to.setBackground(context.getResources().getDrawable(R.drawable.suport));
			Drawable drawable = context.getResources().getDrawable(R.drawable.suport_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			noReturn_go_to.setCompoundDrawables(drawable, null, null, null);
		}
		adapter=new  MyWelfiAdapter(context, supportPublicItems,detalInfomap);
		list.setAdapter(adapter);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setOnItemClickListener(this);
		// The first load passes true as the proxy flag, while later loads pass false. isLoading is
		// not set for this request.
		initData(true);
	}
	/**
	 * 获取初始化数据
	 */
	private void initData(boolean b){
		// The query string is built from page, pagesize, the project id and the login token, with
		// the values appended as they are.
		String url = UrlConfig.getRequestUrl("/Home/project/getReturnList")+"?project_id="+detalInfomap.getId()+"&page="+page+"&pagesize="+pagesize+"&tokenid="+LoginConfig.getInstance(context).getToken();
		detailProxy.getInitData(context, TAG, url, RequsterTag.ADD_ATTENTION_,b);
	}

	@Override
	public void onLoadMore() {
		// Does nothing while a request is pending or after the last page. onLoad still runs either
		// way to stop the list's loading indicators.
		if (hasMore&&!isLoading) {
			isLoading = true;
			page+=1;
			initData(false);
		}
		onLoad();
	}
	private boolean isLoading = false;
	private void onLoad() {
		list.stopLoadMore();
		list.stopRefresh();
		list.setRefreshTime(LCUtils.getTime());
	}

	@Override
	public void onClick(View v) {
		// Collects each loaded item's support text for the confirmation screen; strings is emptied
		// first so each tap starts fresh.
		strings.clear();
		for(int j = 0;j < supportPublicItems.size();j++){
			strings.add(supportPublicItems.get(j).getSupport());
		}
		
		Intent intent =  new Intent(context, ProjectConfirmationInvestmentWelFiActivity.class);
		// The button path sends type 2 with id "0", whereas a row tap sends type 1 with that row's
		// id.
		intent.putExtra("type", 2);
		intent.putExtra("id", "0");
		intent.putStringArrayListExtra("strings", (ArrayList<String>) strings); 
		context.startActivity(intent);
	}
	@Override
	public void onRefresh() {
		// The list is cleared and the adapter notified before the new request, so old rows
		// disappear at once. Then page 1 is fetched again.
		if (!isLoading) {
			
			if(supportPublicItems.size()>0){
				supportPublicItems.clear();
			}
			isLoading = true;
			page=1;
			if(adapter!=null){
				adapter.notifyDataSetChanged();
				
			}
			initData(false);
		}
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (supportPublicItems == null) {
			return;
		} else if (supportPublicItems.size() == 0) {
			return;
		}
		// Row positions are offset by one: position 1 maps to supportPublicItems index 0, and
		// position 0 opens nothing.
		int newPosition = position - 1;
		if (newPosition >= 0) {
			Intent intent =  new Intent(context, ProjectConfirmationInvestmentWelFiActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("id", supportPublicItems.get(position - 1).getId());
			intent.putStringArrayListExtra("strings", (ArrayList<String>) strings); 
			context.startActivity(intent);
		}
	}
	
}
