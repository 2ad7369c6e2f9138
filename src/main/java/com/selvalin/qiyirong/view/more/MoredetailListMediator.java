/*
 * Shows the items of one category in a ListView. The caller sets id and title before onCreateView,
 * which injects the views, clears details, sends a request for the category's items in descending
 * id order and then attaches an adapter over details. A response notification of type 10026 adds
 * the parsed items to details and refreshes the adapter, and tapping a row opens MoreCommonProblem
 * with that item's id and the category title.
 */
package com.selvalin.qiyirong.view.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.more.MoreCommonProblem;
import com.selvalin.qiyirong.control.adapter.MoredetailListAdapter;
import com.selvalin.qiyirong.model.entity.InfomationDetail;
import com.selvalin.qiyirong.model.more.MoreProxy;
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

public class MoredetailListMediator extends Mediator implements   IMediator,AdapterView.OnItemClickListener {
	public static String TAG = "MoredetailListMediator";
	
	MoreProxy moreProxy;
	private Context context;
	
	/**
	 * The id goes straight into the request URL as cateid, so it has to be set before
	 * onCreateView; the title goes to the adapter and to every opened item.
	 */
	private String id;
	
	private String title;
	
	

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@ViewInject(R.id.list)
	ListView list;
	
	/**
	 * details is handed to the adapter in initView; jsonToList adds to this list and then calls
	 * notifyDataSetChanged so the ListView shows the new rows.
	 */
	List<InfomationDetail> details = new ArrayList<InfomationDetail>();
	private MoredetailListAdapter adapter;
	
	
	public MoredetailListMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		// The type must parse as an int, or parseInt throws; only 10026 is acted on, and unlike
		// MoreMediator an empty body is not checked for.
		int position = Integer.parseInt((notification.getType()).toString());
		switch (position) {
		case 10026:
			jsonToList(result);
			break;

		default:
			break;
		}
		
	}
	
	private void jsonToList(String result){
		MoreDetailInfomation detailInfomation = JSON.parseObject(result, MoreDetailInfomation.class);
		int code = detailInfomation.getCode();
		// Any code other than 0 leaves details and the list unchanged.
		if(code==0){
			List<InfomationDetail> detail = JSON.parseArray(detailInfomation.getList(), InfomationDetail.class);
			for (int i = 0; i < detail.size(); i++) {
				details.add(detail.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public String[] listNotificationInterests() {
		return new String[]{TAG};
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context = context;
		moreProxy = (MoreProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(MoreProxy.TAG);
		// Clearing before the request keeps a recreated view from showing the earlier items twice.
		details.clear();
		initData();
		initView();
	}
	
	private void initData(){
		try {
			// URLEncoder turns "id desc" into "id+desc", so the space survives in the query
			// string.
			String url = UrlConfig.getRequestUrl("/Home/news/getNewslist")+"?cateid="+id+"&order="+URLEncoder.encode("id desc","UTF-8")
					+"&tokenid="+LoginConfig.getInstance(context).getToken();
			moreProxy.getInitData(context, TAG, url, RequsterTag.ADD_ATTENTION_, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		adapter = new MoredetailListAdapter(context, details, title);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context,MoreCommonProblem.class);
		// The clicked position indexes details directly, so the adapter rows must stay in the same
		// order as details.
		intent.putExtra("id", details.get(position).getId());
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
