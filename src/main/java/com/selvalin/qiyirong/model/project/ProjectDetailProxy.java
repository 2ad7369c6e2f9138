/*
 * A PureMVC proxy whose getInitData forwards its arguments to LCUtils.getRequestHttp. It adds this
 * class's TAG as the proxy-level tag next to the caller-supplied tag.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectDetailProxy extends Proxy implements IProxy {

	/**
	 * This fixed tag is attached to every request made through this proxy.
	 */
	public static String TAG = "ProjectDetailProxy";

	public ProjectDetailProxy(String proxyName) {
		super(proxyName);
	}
	
	public void getInitData(Context context,String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}

}
