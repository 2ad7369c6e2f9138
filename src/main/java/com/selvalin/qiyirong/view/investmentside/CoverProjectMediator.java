/*
 * Lists the signed-in user's projects so one can be picked for recommendation. On creation it
 * requests the first page of ten projects through InvestorProxy, and the reply notification fills
 * a ProjectlistAdapter and shows or hides an empty-state layout. The list field holds the last
 * successful page and is what onItemClick indexes, so it must stay the same list the adapter
 * shows. Tapping a row opens CoverProjectInfoActivity with that project's id, name and
 * description, plus the username and recipient id that callers supply through setUsername and
 * setId.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.investmentside.CoverProjectInfoActivity;
import com.selvalin.qiyirong.control.adapter.ProjectlistAdapter;
import com.selvalin.qiyirong.model.entity.ProjectlistBean;
import com.selvalin.qiyirong.model.entity.ProjectlistData;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class CoverProjectMediator extends Mediator implements IMediator,View.OnClickListener ,AdapterView.OnItemClickListener{
	public static final String TAG = "CoverProjectMediator";
	/**数据层注入*/
	private InvestorProxy IProxy;
	/**listview控件*/
	private ListView coveListView;
	/**内容*/
	private TextView content;
	/**上下文对象*/
	Context context;
	/** 自定义适配器*/
	ProjectlistAdapter adapter;
	/** Button对象*/
	private Button layout_title_view_return;
	/** String对象*/
	private String username,id;
	/** 无数据的布局*/
	private LinearLayout not_data_content;
	
	public void setId(String id) {
		this.id = id;
	}


	public CoverProjectMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context,View view){
		super.onCreateView(context, view);
		this.context=context;
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(InvestorProxy.TAG);
		coveListView=(ListView) view.findViewById(R.id.coveListView);
		content =(TextView) view.findViewById(R.id.content);
		not_data_content =(LinearLayout) view.findViewById(R.id.not_data_content);
		layout_title_view_return =(Button) view.findViewById(R.id.layout_title_view_return);
		layout_title_view_return.setOnClickListener(this);
		// Starts empty; each successful reply replaces it wholesale rather than appending.
		list =new ArrayList<ProjectlistData>();
		adapter = new ProjectlistAdapter(context);
		coveListView.setAdapter(adapter);
		coveListView.setOnItemClickListener(this);
		// In this class the list is only ever requested here, as page 1 with page size 10.
		getProjectlist(1, 10);
	}
	/**
	 * 获取项目列表
	 * */
	private void getProjectlist(int page, int pagesize){
		// Expects a UserInfoBean saved under "information"; its user id goes into the query.
		UserInfoBean userInfoBean =(UserInfoBean)SPUtils.readObject(context, "information");
		String complete_URL = UrlConfig.getRequestUrl("/Home/user/projectlist");
		// For token T and user U this yields ...?tokenid=T&page=1&pageSize=10&userid=U&type=1,
		// with nothing URL-encoded.
		complete_URL = complete_URL + "?tokenid=" + LoginConfig.getInstance(context).getToken() + "&page=" + page + "&pageSize=" + pagesize+ "&userid=" + userInfoBean.getUser_id()+"&type="+1;
		IProxy.getAddAttention(context, TAG, complete_URL, RequsterTag.PUBLISH_PROJECT_, false);
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[]{TAG};
	}
	List<ProjectlistData> list ;
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String result = notification.getBody().toString();
		int type_number = Integer.parseInt(notification.getType().toString());
		switch (type_number) {
		case 10041://项目列表
			ProjectlistBean bean = JSON.parseObject(result, ProjectlistBean.class);
			if(bean.getCode().equals("0")){
				// The same reference goes to both the field and the adapter, so a clicked row
				// position maps directly onto this list.
				list=bean.getList();
				adapter.setList(list);
				// The empty-state layout is shown for zero rows and hidden otherwise, so it
				// follows the most recent successful reply.
				if(list.size()==0){
					not_data_content.setVisibility(View.VISIBLE);
				}else{
					not_data_content.setVisibility(View.GONE);
				}
			}else{
				ToastUtils.DiyToast(context, bean.getMsg());
				// On a failure code only the content view is hidden; the list and the empty-state
				// layout keep their previous state.
				content.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_title_view_return://返回
			((Activity)context).finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// The adapter is told about the selection before the next screen starts, so it can mark
		// the tapped row.
		adapter.setSelectedPosition(position);
		ProjectlistData bean = list.get(position);
		Intent intent =new Intent();
		intent.setClass(context, CoverProjectInfoActivity.class);
		intent.putExtra("project_id", bean.getId());
		// username and id are whatever the setters stored, and are passed on unchanged, even when
		// null.
		intent.putExtra("username", username);
		intent.putExtra("id", id);
		intent.putExtra("project_name", bean.getProject_name());
		intent.putExtra("project_desc", bean.getProject_desc());
		context.startActivity(intent);
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
