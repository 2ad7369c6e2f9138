/*
 * A PureMVC proxy whose single method forwards the caller's request arguments to
 * LCUtils.getRequestHttp, adding this class's TAG as the third argument.
 */
package com.selvalin.qiyirong.model.more;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class MoreProxy extends Proxy implements IProxy{

	/**
	 * This is passed as the proxy-level tag on every getInitData call.
	 */
	public static String TAG  = "MoreProxy";
	
	public MoreProxy(String proxyName) {
		super(proxyName);
	}

	public void getInitData(Context context,String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
}
