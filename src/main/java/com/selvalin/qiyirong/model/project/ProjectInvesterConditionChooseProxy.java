/*
 * A PureMVC proxy whose commit method forwards its arguments to LCUtils.getRequestHttp and inserts
 * this class's TAG after the caller's tag.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectInvesterConditionChooseProxy extends Proxy implements IProxy{

	public static String TAG = "ProjectInvesterConditionChooseProxy";

	public ProjectInvesterConditionChooseProxy(String proxyName) {
		super(proxyName);
	}

	/**
	 * isDialog is a primitive boolean here, unlike the Boolean used by several sibling proxies, so
	 * callers cannot pass null.
	 */
	public void commit(Context context , String tag , String url, String map , boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}

}
