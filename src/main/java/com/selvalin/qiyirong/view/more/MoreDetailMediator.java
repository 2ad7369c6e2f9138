/*
 * Lists the child categories of one parent and opens MoredetailListActivity when a row is tapped.
 * onCreateView clears the list, looks up MoreProxy, sends the request and then binds a
 * MoreDetailAdapter over moreListInfos. The reply arrives as a notification named TAG, and
 * jsonToList parses type 10026 by appending rows and refreshing the adapter.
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
import com.selvalin.qiyirong.control.activity.more.MoredetailListActivity;
import com.selvalin.qiyirong.control.adapter.MoreDetailAdapter;
import com.selvalin.qiyirong.model.entity.MoreInfomation;
import com.selvalin.qiyirong.model.entity.MoreListInfo;
import com.selvalin.qiyirong.model.more.MoreProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MoreDetailMediator extends Mediator implements IMediator, AdapterView.OnItemClickListener {
	public static String TAG = MoreDetailMediator.class.getSimpleName();

	@ViewInject(R.id.list_stroke)
	ListView list_stroke;
	private MoreProxy moreProxy;
	private Context context;
	private MoreDetailAdapter adapter;
	/**
	 * Read by initData during onCreateView, so setParentid must come first; if never set, it
	 * appears as "null" in the query.
	 */
	private String parentid;

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	/**
	 * The adapter built in initView is given this list. Rows are only appended, so onCreateView
	 * clears it to avoid repeating rows from an earlier view.
	 */
	List<MoreListInfo> moreListInfos = new ArrayList<MoreListInfo>();

	public MoreDetailMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		// A non-integer type makes parseInt throw; every type except 10026 is ignored.
		int type = Integer.parseInt(notification.getType().toString());
		switch (type) {
		case 10026:
			jsonToList(result);
			break;

		default:
			break;
		}
	}

	private void jsonToList(String result) {
		MoreInfomation infomation = JSON.parseObject(result, MoreInfomation.class);
		// Only code 0 updates the list; other codes are dropped without any message.
		if (infomation.getCode() == 0) {
			// The list field holds a JSON array string, which is parsed here into MoreListInfo
			// rows.
			List<MoreListInfo> moreListInfo = JSON.parseArray(infomation.getList(), MoreListInfo.class);
			for (int i = 0; i < moreListInfo.size(); i++) {
				moreListInfos.add(moreListInfo.get(i));
			}
			adapter.notifyDataSetChanged();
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
		moreProxy = (MoreProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(MoreProxy.TAG);
		this.context = context;
		moreListInfos.clear();
		initView(v);
	}

	private void initView(View v) {
		initData();
		adapter = new MoreDetailAdapter(context, moreListInfos);
		list_stroke.setAdapter(adapter);
		list_stroke.setOnItemClickListener(this);

	}

	private void initData() {
		// The query carries parentid, a fixed class of 1 and the stored login token.
		String url = UrlConfig.getRequestUrl("/Home/news/getCateList") + "?parentid=" + parentid + "&class=" + 1 + "&tokenid="
				+ LoginConfig.getInstance(context).getToken();
		moreProxy.getInitData(context, TAG, url, RequsterTag.ADD_ATTENTION_, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, MoredetailListActivity.class);
		// position indexes moreListInfos directly. The row's id and name go to the next screen as
		// the "id" and "title" extras.
		intent.putExtra("id", moreListInfos.get(position).getId());
		intent.putExtra("title", moreListInfos.get(position).getName());
		context.startActivity(intent);
	}
}
