/*
 * Builds the "more" screen by requesting a grouped category list and the server's app version
 * through the shared MoreProxy, with TAG as the name, so that the responses come back to
 * handleNotification. handleNotification reads the notification type: "10025" fills the grouped
 * rows and "31111" updates the version label. Each generated row stores its group index as its
 * view id and its row index as its tag, and onClick uses both to look the entry up in lists.
 * onCreateView has to run first, because it sets the injected views, the context and the proxy
 * that every other method uses.
 */
package com.selvalin.qiyirong.view.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.more.MoreAboutStrokeActivity;
import com.selvalin.qiyirong.control.activity.more.MoredetailListActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectDtailQustionActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.MoreData;
import com.selvalin.qiyirong.model.entity.MoreInfomation;
import com.selvalin.qiyirong.model.entity.MoreListInfo;
import com.selvalin.qiyirong.model.more.MoreProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class MoreMediator extends Mediator implements  IMediator,View.OnClickListener{
	
	/**
	 * The same string is this mediator's only notification interest and the name passed to the
	 * proxy with each request, which is how responses get routed back here.
	 */
	public static String TAG = "MoreMediator";
	/**
	 * Created in onCreateView on the thread that calls it; down() posts through it so the label
	 * and dialog changes made after a download run on that thread rather than on the download
	 * thread.
	 */
	Handler m_mainHandler = null; 
	 ProgressDialog m_progressDlg = null;
	 
	MoreProxy moreProxy;
	
	private Context context;
	
	private Fragment fragment;

	/**
	 * moreListInfos collects every entry from all groups in one flat list, while lists keeps one
	 * list per non-empty group; onClick reads lists as [group][row]. Both are cleared in
	 * onCreateView so that recreating the view does not stack old entries under new ones.
	 */
	List<MoreListInfo> moreListInfos = new ArrayList<MoreListInfo>();
	List<List<MoreListInfo>> lists = new ArrayList<List<MoreListInfo>>();
	@ViewInject(R.id.more_list_change_new)
	RelativeLayout more_list_change_new;
	@ViewInject(R.id.more_list_tucao)
	RelativeLayout more_list_tucao;
	
	@ViewInject(R.id.image_new)
	CircleImageView image_new;
	@ViewInject(R.id.more_item_text_new)
	TextView more_item_text_new;
	

	@ViewInject(R.id.image_tucao)
	CircleImageView image_tucao;
	@ViewInject(R.id.more_item_text_tucao)
	TextView more_item_text_tucao;  
	//版本号
	@ViewInject(R.id.more_vesion)
	TextView more_vesion;
	
	/**
	 * vesionCode holds the installed version from LCUtils and checkVesion the version string from
	 * the server; onClickButtom does nothing for the update button while either one is still null.
	 */
	private String vesionCode;
	private String checkVesion;
	
	
	public MoreMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	
	@ViewInject(R.id.linea_item)
	LinearLayout linea_item;
	
	/**
	 * Views are injected first so the annotated fields are set, and context and proxy are assigned
	 * before initList and checkVesion build URLs and send requests with them.
	 */
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		ViewUtils.inject(this, v);
		moreProxy = (MoreProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(MoreProxy.TAG);
		this.context = context;
		moreListInfos.clear();
		lists.clear();
		
		initList();
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(context);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false); 
		
		checkVesion();
		vesionCode = LCUtils.getVersion(context);
		
	}
	
	private void initList(){
		// For example, this gives the request URL followed by
		// "?tokenid=<token>&parentid=7&class=0"; the response comes back with type "10025".
		String url_info = UrlConfig.getRequestUrl("/Home/news/getCateList")+"?tokenid="+LoginConfig.getInstance(context).getToken()+"&parentid="+7+"&class="+0;
		moreProxy.getInitData(context, TAG, url_info, "10025", true);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// An empty body shows a toast and skips parsing; otherwise the type must parse as an int,
		// or parseInt throws NumberFormatException.
		String result = notification.getBody().toString();
		if(result.length()==0){
			ToastUtils.DiyToast(context, "连接失败");
		}else{
			int position = Integer.parseInt((notification.getType()).toString());
			switch (position) {
			case 10025:
				jsonToList(result);
				break;
			case 31111:
				jsonToVersion_Update(result);		
				break;
			default:
				break;
			}
			
		}
		
	}
	
	//版本更新
	private void jsonToVersion_Update(String result){
		//检查版本更新
		checkVesion = JSON.parse(result).toString();
		// Plain string equality: a matching server version shows it in the remark colour, and any
		// difference, including a lower server version, shows the red update prompt.
		if(checkVesion.equals(vesionCode)){
			more_vesion.setText("当前版本"+checkVesion);
			more_vesion.setTextColor(context.getResources().getColor(R.color.remark_text));
		}else{
			more_vesion.setText("有新版本，请点击更新");
			more_vesion.setTextColor(context.getResources().getColor(R.color.red_color));
		}
	}
	
  /**
   * Downloads on a new thread to a file called "name" in external storage, copying 1024 bytes at a
   * time and adding each chunk to count for the progress bar, then calls down().
   */
  private void downFile(final String url) {  
      m_progressDlg.show();  
      new Thread() {  
              public void run() {  
                   HttpClient client = new DefaultHttpClient();   
                   HttpGet get = new HttpGet(url);   
                   HttpResponse response;   
                    try {   
                        response = client.execute(get);   
                        HttpEntity entity = response.getEntity();  
                        long length = entity.getContentLength();   
                        // The content length is cast to int for the dialog maximum; it is -1 when
                        // the server sends no length, which is why progress is only set when
                        // length > 0.
                        m_progressDlg.setMax((int) length);  
                        InputStream is = entity.getContent();   
                        FileOutputStream fileOutputStream = null;   
                        if (is != null) {   
                            File file = new File(   
                                    Environment.getExternalStorageDirectory(),   
                                    "name");   
                            fileOutputStream = new FileOutputStream(file);   
                            byte[] buf = new byte[1024];   
                            int ch = -1;   
                            int count = 0;   
                            while ((ch = is.read(buf)) != -1) {   
                                fileOutputStream.write(buf, 0, ch);   
                                count += ch;   
                                if (length > 0) {   
                                    m_progressDlg.setProgress(count);  
                                }   
                            }   
                              
                        }   
                        fileOutputStream.flush();   
                        if (fileOutputStream != null) {   
                            fileOutputStream.close();   
                        }   
                          
                        down();   
                    } catch (ClientProtocolException e) {   
                        e.printStackTrace();   
                    } catch (IOException e) {   
                        e.printStackTrace();   
          }   
      }   
      }.start();   
  }   
    
//  下载完成
  private void down() {   
      // Posted to the main handler because the label and the dialog must not be changed from the
      // download thread; after the label is set and the dialog cancelled, update() opens the saved
      // file.
      m_mainHandler.post(new Runnable() {   
          public void run() { 
        	  more_vesion.setText("已是最新版本："+checkVesion);
        	  more_vesion.setTextColor(context.getResources().getColor(R.color.remark_text));
			m_progressDlg.cancel();   
              update();   
          }   
      });   
  } 
  
  void update() {   
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // NEW_TASK lets startActivity work even when context is not an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.fromFile(new File(Environment   
  .getExternalStorageDirectory(), "name")),   
                "application/vnd.android.package-archive");   
        context.startActivity(intent);   
  }   
  
	
	
	/**
	 * A response with code 0 holds a JSON array of groups, each with a data array of MoreListInfo
	 * entries; empty groups are skipped, so the indices in lists match the sections built below.
	 * For example, groups of 3, 0 and 2 entries give lists two entries, moreListInfos five, and
	 * two inflated sections.
	 */
	private void jsonToList(String result){
		MoreInfomation infomation = JSON.parseObject(result, MoreInfomation.class);
		if(infomation.getCode()==0){
			JSONArray listData = JSON.parseArray(infomation.getList());
			
			for (int i = 0; i < listData.size(); i++) {
				String listItem = listData.get(i).toString();
				MoreData moreItemData = JSON.parseObject(listItem, MoreData.class);
				List<MoreListInfo> moreListItemInfos = JSON.parseArray(moreItemData.getData(), MoreListInfo.class);
				
				if(moreListItemInfos.size()==0){
					continue;
				}else{
					for (int j = 0; j < moreListItemInfos.size(); j++) {
						moreListInfos.add(moreListItemInfos.get(j));
					}
					lists.add(moreListItemInfos);
				}

			}
			
			//网络加载,添加item顶部标题
			for (int i = 0; i < lists.size(); i++) {
				// Each group gets its own more_item section, and its rows go into that section's
				// linea_item_item.
				View get = LayoutInflater.from(context).inflate(R.layout.more_item, null);
				LinearLayout itemLayout = (LinearLayout) get.findViewById(R.id.linea_item_item);
				for (int j = 0; j < lists.get(i).size(); j++) {
					
					View getItem = LayoutInflater.from(context).inflate(R.layout.more_list_item, null);
					RelativeLayout item = (RelativeLayout) getItem.findViewById(R.id.more_list_item);
					TextView item_text = (TextView) getItem.findViewById(R.id.more_item_text);
					CircleImageView item_image = (CircleImageView) getItem.findViewById(R.id.image);
					item_text.setText(lists.get(i).get(j).getName());
					String url = lists.get(i).get(j).getAppicon();
					// An icon path without "//" counts as relative and gets the image host put in
					// front, so "/a.png" becomes the host followed by "/a.png".
					if(!url.contains("//")){
						url = "http://img-host.example"+url;
					}
					
					LCUtils.displayImageHead(item_image, url);
					
					// The view id and tag carry the group and row indices that onClick reads back;
					// this replaces whatever id the layout gave the row.
					getItem.setId(i);
					getItem.setTag(j);
					getItem.setOnClickListener(this);
					itemLayout.addView(getItem);
				}
				linea_item.addView(get);
			}
			
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[]{MoreMediator.TAG};
	}

	public void setThis(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		// The tag was stored as an Integer and is read back through its string form; the view id
		// gives the group index.
		Integer tag_id = Integer.parseInt(v.getTag().toString());
		int position_id = v.getId();
		
		String linkstatus = lists.get(position_id).get(tag_id).getLinkstatus();
		
		Intent intent = new Intent();
		
		// A link status of "0" opens the detail list with the entry's sort, id and name; any other
		// value opens MoreAboutStrokeActivity with the id passed as parentid.
		if(linkstatus.equals("0")){
			//添加标题和id
			intent.setClass(context,MoredetailListActivity.class);
			intent.putExtra("content", lists.get(position_id).get(tag_id).getSort());
			intent.putExtra("id", lists.get(position_id).get(tag_id).getId());
			intent.putExtra("title", lists.get(position_id).get(tag_id).getName());
		}else{
			intent.setClass(context, MoreAboutStrokeActivity.class);
			intent.putExtra("parentid", lists.get(position_id).get(tag_id).getId());
			intent.putExtra("title", lists.get(position_id).get(tag_id).getName());
		}
		context.startActivity(intent);
	}

	/**
	 * xUtils binds both fixed layouts to this method during ViewUtils.inject in onCreateView.
	 */
	@OnClick({R.id.more_list_tucao,R.id.more_list_change_new})
	public void onClickButtom(View v){
		switch (v.getId()) {
		//吐槽
		case R.id.more_list_tucao:
			Intent intent_tucao = new Intent(context, ProjectDtailQustionActivity.class);
			intent_tucao.putExtra("pid", "0");
			intent_tucao.putExtra("id", 1);
			context.startActivity(intent_tucao);
			break;
		//版本更新
		case R.id.more_list_change_new:
			if(!LCUtils.checkNet(context)){
				ToastUtils.DiyToast(context, "没有网络！请检查网络连接。");
				return;
			}
			if (checkVesion==null||vesionCode==null) {
				return;
			}
			if(checkVesion.equals(vesionCode)){
				ToastUtils.DiyToast(context, "已经是最新版本");
			}else{
				// The cast needs context to be an Activity; confirming opens the download URL with
				// ACTION_VIEW and closes the dialog, and cancelling only closes it.
				DialogUtils.showConfirm(((Activity)context), "你确定要更新吗?", "","确定", new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();        
				        intent.setAction("android.intent.action.VIEW");    
				        Uri content_url = Uri.parse("http://www.download-host.example/download/app.apk");  
				        intent.setData(content_url);  
				        context.startActivity(intent);
						DialogUtils.dismissConfirmDialog();
					}}, "取消", new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							DialogUtils.dismissConfirmDialog();
						}});
			}
			break;

		default:
			break;
		}
	}
	
	private void checkVesion(){
		// type=2 selects the version query; the response comes back with type "31111", and this
		// request passes false as the last argument where initList passes true.
		String url = UrlConfig.getRequestUrl("/Home/news/getAppVersion")+"?type="+2+"&tokenid="+LoginConfig.getInstance(context).getToken();
		moreProxy.getInitData(context, TAG, url, "31111", false);
	}
}
