/*
 * A PureMVC proxy with one method, initGetData. It hands the context, caller tag, URL, map string
 * and dialog flag to LCUtils.getRequestHttp and inserts this class's TAG after the caller's tag.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectDetailMoreFragmentMemberProxy extends Proxy implements IProxy {

	/**
	 * This is sent with every request from this proxy alongside the caller's own tag.
	 */
	public static String TAG = "ProjectDetailMoreFragmentMemberProxy";

	public ProjectDetailMoreFragmentMemberProxy(String proxyName) {
		super(proxyName);
	}
	
	public void initGetData(Context context , String tag , String url ,String map ,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}

}
