/*
 * A PureMVC proxy whose initData passes the context, caller tag, URL, map string and dialog flag
 * straight to LCUtils.getRequestHttp, adding this class's TAG.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectFragmentProxy extends Proxy implements IProxy {	
	/**
	 * This is the proxy-level tag that every initData request carries.
	 */
	public static String TAG = "ProjectFragmentProxy";
	public ProjectFragmentProxy(String proxyName) {
		super(proxyName);
	}
	public void initData(Context context,String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
}
