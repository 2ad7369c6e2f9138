/*
 * Shows one of four paged project lists in an XListView, chosen by the int passed to setType.
 * getListDate asks Mineproxy for a ten-row page and tags the request with this mediator's TAG, so
 * the reply comes back as a PureMVC notification to handleNotification. handleNotification stops
 * the pull indicators, and stringToJson turns the JSON into entity objects in the shared list,
 * which it then hands to the adapter. The fields page, isRefresh and isLoading carry paging state
 * between pull-to-refresh, load-more, a Handler timeout and broadcast-driven reloads. Tapping a
 * row opens ProjectDetailActivity with that row's id and mode.
 */
package com.selvalin.qiyirong.view.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplicationCaface;
import com.selvalin.qiyirong.control.activity.project.ProjectDetailActivity;
import com.selvalin.qiyirong.control.adapter.MineProjectDetailsAdapter;
import com.selvalin.qiyirong.control.wedgets.XListView;
import com.selvalin.qiyirong.model.entity.CollectionProjectInfo;
import com.selvalin.qiyirong.model.entity.InvestProjectInfo;
import com.selvalin.qiyirong.model.entity.ProjectDetailsInfo;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.view.project.ProjectOrderConfirmationMediator;
import com.selvalin.qiyirong.view.project.ProjectOrderPublicWelfareMeditor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MineProjectDetailsMediator extends Mediator implements IMediator, AdapterView.OnItemClickListener, XListView.IXListViewListener{
	public static final String TAG="MineProjectDetailsMediator";
	private Mineproxy mineproxy;
	private XListView xListView;
	private List<Object> list;
	private Context context;
	private MineProjectDetailsAdapter adapter;
	private TextView not_data;
	/**
	 * Selects endpoint, entity class and empty text: 0 and 1 both hit investloglist (mode=1 and
	 * mode=2) and parse InvestProjectInfo, 2 hits collectloglist with CollectionProjectInfo, 3
	 * hits projectlist with ProjectDetailsInfo; any other value requests and parses nothing.
	 */
	private int type;
	private int page;
	/**
	 * Server-reported row count, compared with list.size() in onLoadMore to decide whether another
	 * page exists.
	 */
	private int total;
	/**
	 * isLoading blocks overlapping gesture requests; isRefresh tells stringToJson whether to
	 * replace the rows (true) or append a page (false).
	 */
	private boolean isLoading=false;
	private boolean isRefresh=true;

	public MineProjectDetailsMediator(String name, Object viewComponent) {
		super(name, viewComponent);
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// A reply ends the pending request, so the 15-second timeout message is cancelled and the
		// indicators collapse before the body is handled.
		isLoading=false;
		handler.removeMessages(0);
		onLoad();
		// A REFRESHLIST notification refetches instead of parsing a body; paging restarts at page 1.
		if(MineProjectDetailsMediator.TAG.equals(notification.getName())&&"REFRESHLIST".equals(notification.getType())){
			if(list!=null&&list.size()>0){
				list.clear();
			}
			isRefresh=true;
			page=1;
			getListDate(false);
		}else{
			String result=notification.getBody().toString();
			if(result!=null){
				stringToJson(result);
			}
		}
	}
	private void stringToJson(String result) {
		try {
			JSONObject jo=new JSONObject(result);
			if(jo.has("code")){
				// Clearing happens only once a response arrives, so a refresh replaces rows while
				// a load-more page is appended to them.
				if(isRefresh){
					if(list!=null&&list.size()>0){
						list.clear();
					}
				}
				// For codes 1003 and 1004 only msg is toasted; total and the adapter are left as
				// they were, though a refresh has already emptied the list above.
				if(jo.getString("code").equals("1003")||jo.getString("code").equals("1004")){
					Toast.makeText(context, jo.getString("msg"),Toast.LENGTH_SHORT).show();
				}else{
					String number=jo.getString("total");
					// A non-numeric "total" throws NumberFormatException, which the JSONException
					// catch below does not handle.
					total=Integer.parseInt(number);
					JSONArray ja=jo.getJSONArray("list");
					switch (type) {
					case 0:
						for(int i=0;i<ja.length();i++){
							String jsnobject=ja.getString(i);
							InvestProjectInfo info=InvestProjectInfo.getProjectInfo(jsnobject);
							list.add(info);
						}
						break;
					case 1:
						for(int i=0;i<ja.length();i++){
							String jsnobject=ja.getString(i);
							InvestProjectInfo info=InvestProjectInfo.getProjectInfo(jsnobject);
							list.add(info);
						}
						break;
					case 2:
						for(int i=0;i<ja.length();i++){
							String jsnobject=ja.getString(i);
							CollectionProjectInfo info=CollectionProjectInfo.getProjectInfo(jsnobject);
							list.add(info);
						}
						break;
					case 3:
						for(int i=0;i<ja.length();i++){
							String jsnobject=ja.getString(i);
							ProjectDetailsInfo info=ProjectDetailsInfo.getProjectInfo(jsnobject);
							list.add(info);
						}
						break;
					default:
						break;
					}
					if(list!=null&&list.size()>0){
						not_data.setVisibility(View.GONE);
						// Pull-up loading is enabled only with at least 10 rows, the page size; a
						// first page of 7 rows disables it, 10 rows enables it.
						if(list.size()<10){
							xListView.setPullLoadEnable(false);
						}else{
							xListView.setPullLoadEnable(true);
						}
					}else{
						switch (type) {
						case 0:
							not_data.setText("您还没有投资项目");
							break;
						case 1:
							not_data.setText("您还没有支持项目");
							break;
						case 2:
							not_data.setText("您还没有收藏项目");
							break;
						case 3:
							not_data.setText("您还没有筹资项目");
							break;
						default:
							break;
						}
						not_data.setVisibility(View.VISIBLE);
					}
					// The same list instance goes to the adapter together with type so it can
					// render the matching entity class.
					adapter.setList(type,list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context=context;
		mineproxy=(Mineproxy)QiYiRongAplicationCaface.getInstance().retrieveProxy(Mineproxy.TAG);
		xListView=(XListView)v.findViewById(R.id.mlistview);
		not_data=(TextView)v.findViewById(R.id.not_data);
		list=new ArrayList<Object>();
		// The adapter reads type here, so setType has to be called before onCreateView.
		adapter=new MineProjectDetailsAdapter(context,list,type);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		// The first load shows the request dialog; gesture-driven loads pass false.
		getListDate(true);
		IntentFilter filter=new IntentFilter();
		filter.addAction(ProjectOrderConfirmationMediator.TAG);
		filter.addAction(ProjectOrderPublicWelfareMeditor.TAG);
		// Registered on this context and unregistered in onRemove.
		context.registerReceiver(broadcastReceiver, filter);
	}
	public void getListDate(boolean isShowDialog){
		switch (type) {
		case 0:
			// "&mode=1" is appended after getRequestUrl builds the URL from page, pageSize=10 and
			// the LoginConfig token.
			mineproxy.getCircle(context, MineProjectDetailsMediator.TAG, 
					UrlConfig.getRequestUrl("/Home/user/investloglist?page="+page+"&pageSize="+10+"&tokenid="+LoginConfig.getInstance(context).getToken())+"&mode=1",null,isShowDialog);
			// The logged URL leaves out the token.
			Log.i(TAG, UrlConfig.getRequestUrl("/Home/user/investloglist?page="+page+"&pageSize="+10)+"&mode=1");
			break;
		case 1:
			mineproxy.getCircle(context, MineProjectDetailsMediator.TAG,
					UrlConfig.getRequestUrl("/Home/user/investloglist?page="+page+"&pageSize="+10+"&tokenid="+LoginConfig.getInstance(context).getToken())+"&mode=2",null,isShowDialog);
			break;
		case 2:
			mineproxy.getCircle(context, MineProjectDetailsMediator.TAG, 
					UrlConfig.getRequestUrl("/Home/user/collectloglist?page="+page+"&pageSize="+10+"&tokenid="+LoginConfig.getInstance(context).getToken()),null,isShowDialog);
			break;
		case 3:
			mineproxy.getCircle(context, MineProjectDetailsMediator.TAG,
					UrlConfig.getRequestUrl("/Home/user/projectlist?page="+page+"&pageSize="+10+"&tokenid="+LoginConfig.getInstance(context).getToken()),null,isShowDialog);
			break;
		default:
			break;
		}
	}
	@Override
	public String[] listNotificationInterests() {
		return new String[]{MineProjectDetailsMediator.TAG};
	}
	public void setType(int i){
		type=i;
	}

	@Override
	public void onRefresh() {
		// The delayed message 0 clears isLoading after 15 seconds if no reply came;
		// handleNotification removes it when one does.
		if(!isLoading){
			isLoading=true;
			isRefresh=true;
			page=1;
			getListDate(false);
			handler.sendEmptyMessageDelayed(0, 15000);
		}
	}

	@Override
	public void onLoadMore() {
		// Holding 20 of 35 rows with page 2, this requests page 3; once list.size() reaches total
		// it marks no more and collapses the footer after 5 seconds.
		if(list.size()<total){
			if(!isLoading){
				isLoading=true;
				isRefresh=false;
				xListView.setHasMore(true);
				page++;
				getListDate(false);
				handler.sendEmptyMessageDelayed(0, 15000);
			}
		}else{
			xListView.setHasMore(false);
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Timeout path: same cleanup as a reply, with the list left untouched.
			isLoading=false;
			onLoad();
		}
	};
	@Override
	public void initMediatorData() {
		super.initMediatorData();
		// Resets paging; isRefresh keeps its last value.
		isLoading=false;
		if(list!=null){
			if(list.size()>0){
				list.clear();
			}
		}
		page=1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(list!=null){
			if(list.size()<=0){
				return;
			}
		}
		// Position 0 is ignored and position p maps to list index p-1.
		if(position-1<0){
			return;
			
		}
		if(list.size()==0){
			return;
		}
		Intent intent = new Intent(context,ProjectDetailActivity.class);
		// Each cast must match the class stringToJson stored for the same type, otherwise it
		// throws ClassCastException.
		switch (type) {
		case 0:
			InvestProjectInfo infoInvestProjectInfo=(InvestProjectInfo)list.get(position-1);
			intent.putExtra("id", infoInvestProjectInfo.project_id);
			intent.putExtra("type", Integer.valueOf(infoInvestProjectInfo.mode));
			context.startActivity(intent);
			break;
		case 1:
			InvestProjectInfo info=(InvestProjectInfo)list.get(position-1);
			intent.putExtra("id", info.project_id);
			intent.putExtra("type", Integer.valueOf(info.mode));
			context.startActivity(intent);
			break;
		case 2:
			CollectionProjectInfo projectInfo=(CollectionProjectInfo)list.get(position-1);
			intent.putExtra("id", projectInfo.project_id);
			intent.putExtra("type", Integer.valueOf(projectInfo.mode));
			context.startActivity(intent);
			break;
		case 3:
			ProjectDetailsInfo detailsInfo=(ProjectDetailsInfo)list.get(position-1);
			intent.putExtra("id", detailsInfo.id);
			intent.putExtra("type",Integer.valueOf(detailsInfo.mode));
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears and notifies at once so old rows vanish before the dialog-backed reload of page 1.
	 */
	public void refresh(){
		if(list.size()>0){
			list.clear();
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		isRefresh=true;
		page=1;
		getListDate(true);
	}
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// After an order broadcast the list reloads from page 1.
			if(intent.getAction().equals(ProjectOrderConfirmationMediator.TAG)||intent.getAction().equals(ProjectOrderPublicWelfareMeditor.TAG)){
				if(list!=null){
					list.clear();
					adapter.notifyDataSetChanged();
				}
				isRefresh=true;
				page=1;
				getListDate(true);
			}
		}
	};
	@Override
	public void onRemove() {
		super.onRemove();
		// Catches the IllegalArgumentException that unregisterReceiver throws if the receiver is
		// already unregistered, e.g. on a second removal.
		try{
			if(context!=null){
				if(broadcastReceiver!=null){
					context.unregisterReceiver(broadcastReceiver);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
