/*
 * Binds a project list supplied from outside to the MyListView through a ProjectAdapter, with
 * itself as both the item-click and the pull listener. setInfomaps must run before onCreateView,
 * because initView builds the adapter from the infomaps field. The like handler parses a JSON
 * reply, raises the like count at a position and shows the server's message.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.adapter.ProjectAdapter;
import com.selvalin.qiyirong.control.wedgets.MyListView;
import com.selvalin.qiyirong.model.entity.ProjectInfomap;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectAllTheChipsMediator extends Mediator implements
		IMediator, AdapterView.OnItemClickListener,MyListView.IXListViewListener {
	public static String TAG = "ProjectAllTheChipsMediator";
	
	private ProjectFragmentProxy fragmentProxy;
	private Context context;
	@ViewInject(R.id.infomation_list)
	MyListView Project_listView;
	private ProjectAdapter projectAdapter;
	List<ProjectInfomap> infomaps;
	private int startPage = 1, pageSize = 10, startPage_project = 1;
	
	public ProjectAllTheChipsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	/**
	 * Must be called before onCreateView, or the adapter is built over a null list.
	 */
	public void setInfomaps(List<ProjectInfomap> infomaps) {
		this.infomaps = infomaps;
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		String name = notification.getName();
		if (notification.getBody().toString() != null) {
			notification.getBody().toString();
			String type = notification.getType().toString();
			Integer.parseInt(type);
		}

		name.equals(TAG);
	}


	/**
	 * The empty array means the facade routes no notifications to this mediator.
	 */
	@Override
	public String[] listNotificationInterests() {
		String[] collects = {};
		return collects;
	}

	/**
	 * Views must be injected before initView touches Project_listView. The proxy is fetched first
	 * because the adapter's constructor takes it.
	 */
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		this.context = context;
		fragmentProxy = (ProjectFragmentProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectFragmentProxy.TAG);
		initView();
	}

	private void initView() {
		
		projectAdapter = new ProjectAdapter(context, infomaps, fragmentProxy);
		Project_listView.setAdapter(projectAdapter);
		
		// Pull-to-load is on from the start, but auto-load is off, so the user has to pull to
		// trigger it.
		Project_listView.setPullLoadEnable(true);
		Project_listView.setAutoLoadEnable(false);
		Project_listView.setXListViewListener(this);
		Project_listView.setOnItemClickListener(this);



		
	}

	/**
	 * On code 0, adds one to the like count at the position, e.g. "5" becomes "6". The toast shows
	 * the server's msg for every code, success included.
	 */
	private void initJsonToStringPraise(String comStrings, int position) {
		try {
			JSONObject jsonObject = new JSONObject(comStrings);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				infomaps.get(position).setGood(
						""
								+ (Integer.parseInt(infomaps.get(position)
										.getGood()) + 1));
				projectAdapter.notifyDataSetChanged();
			}
			ToastUtils.DiyToast(context, jsonObject.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	

	@Override
	public void onLoadMore() {
		
	}

}
