/*
 * Shows the team members of one project. onCreateView injects the views, takes the member proxy
 * from the application facade, creates an empty detailTeams list and binds the adapter to it.
 * initData requests the team list for pid, so setPid must be called before it, and onCreateView
 * must have run before the reply arrives. The proxy's reply reaches handleNotification, which
 * parses it and appends rows.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.adapter.ProjectDetailTeamAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.ProjectDetailTeam;
import com.selvalin.qiyirong.model.entity.ProjectMember;
import com.selvalin.qiyirong.model.project.ProjectDetailMoreFragmentMemberProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 *
 * 类描述：ProjectDetailMoreFragmentMemberMediator 
 */
public class ProjectDetailMoreFragmentMemberMediator extends Mediator implements IMediator {

	public static  String  TAG="ProjectDetailMoreFragmentMemberMediator";
	@ViewInject(R.id.project_detail_list)
	XListView  listView;
	@ViewInject(R.id.noData)
	RelativeLayout noData;//没有网络时候的显示
	@ViewInject(R.id.notData)
	TextView notData;//没有数据时候的显示
	@ViewInject(R.id.project_like)
	TextView project_like;
	private ProjectDetailTeamAdapter  adapter;
	/**
	 * Created empty in onCreateView and shared with the adapter. Replies only append to it, so
	 * rows accumulate if initData runs more than once.
	 */
	private List<ProjectDetailTeam>  detailTeams;
	private ProjectDetailMoreFragmentMemberProxy  detailMoreFragmentMemberProxy;
	private Context context;
	private String pid;
	
	/**
	 * @return pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @param pid 要设置的 pid
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	public ProjectDetailMoreFragmentMemberMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);

		// Every notification body is parsed as member JSON, with no check of its type.
		String result = notification.getBody().toString();
		jsonToStrng(result);
	}
	/**
	 * 解析json
	 * @param result
	 */
	private void jsonToStrng(String result) {
		ProjectMember  member=JSON.parseObject(result, ProjectMember.class);
		// For a nonzero code nothing changes on screen, and noData stays hidden as set in
		// onCreateView.
		if(member.getCode()==0){
			List<ProjectDetailTeam> detailTeam=JSON.parseArray(member.getList(), ProjectDetailTeam.class);
			for (int i = 0; i < detailTeam.size(); i++) {
				detailTeams.add(detailTeam.get(i));
			}
			// When the list is empty, only notData is shown and listView's visibility is left as
			// it was. Otherwise notData is hidden, the list is shown and the adapter is refreshed.
			if (detailTeams.size() == 0) {
				notData.setVisibility(View.VISIBLE);
			} else {
				notData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
			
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
		noData.setVisibility(View.GONE);
		this.context=context;
		detailMoreFragmentMemberProxy = (ProjectDetailMoreFragmentMemberProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailMoreFragmentMemberProxy.TAG);
		detailTeams=new  ArrayList<>();
		initView(v);
		project_like.setVisibility(View.GONE);
	}
	/**
	 * 获取数据加载
	 */
	public void initData(){
		// pid is appended as it is, so an unset pid puts "null" in the query.
		String url=UrlConfig.getRequestUrl("/Home/project/teamlist")+"?pid="+pid;
		detailMoreFragmentMemberProxy.initGetData(context, TAG, url,RequsterTag.PROJECT_DETAIL_TEAM ,false);
		
	}

	/**
	 * 初始化组件
	 * @param v
	 */
	private void  initView(View v){
		adapter =new ProjectDetailTeamAdapter(context, detailTeams);
		listView.setAdapter(adapter);
		// Automatic loading, pull-to-load and pull-to-refresh are all off, so the list shows only
		// what the replies add.
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}
	
	
}
