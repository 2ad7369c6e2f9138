/*
 * A PureMVC proxy registered under a caller-chosen name. setLoading passes its arguments to
 * LCUtils.getRequestHttp and adds this class's TAG after the caller's tag.
 */
package com.selvalin.qiyirong.model.information;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class InfomationProxy extends Proxy implements IProxy {
	
	/**
	 * This fixed proxy-level tag goes with every request from this class, apart from the per-call
	 * tag.
	 */
	public static String TAG = "InfomationProxy";
	
	public InfomationProxy(String proxyName) {
		super(proxyName);
	}
	
	
	public void setLoading(Context context,String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
}
