/*
 * A PureMVC proxy whose subMit method hands the caller's request arguments to
 * LCUtils.getRequestHttp, inserting this class's TAG as the third argument.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectRealnNameAuthenticationProxy extends Proxy implements IProxy {	

	/**
	 * Every subMit request carries this as its proxy-level tag, apart from the caller's tag.
	 */
	public static String TAG = "ProjectRealnNameAuthenticationProxy";
	
	public ProjectRealnNameAuthenticationProxy(String proxyName) {
		super(proxyName);
	}

	/**
	 * 投资认证提交
	 */
	public void subMit(Context context,String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
	
}
