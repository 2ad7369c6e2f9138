/*
 * A PureMVC proxy with four request methods that have identical bodies. Each passes the context,
 * the caller's tag, the URL, the map string and the dialog flag to LCUtils.getRequestHttp, with
 * TAG inserted as the third argument. Any difference between calls therefore comes only from the
 * arguments, not from which method is used.
 */
package com.selvalin.qiyirong.model.investmentside;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class InvestorProxy extends Proxy implements IProxy{

	/**
	 * Every method here sends this as the proxy-level tag, next to the tag the caller supplies.
	 */
	public static String TAG  = "InvestorProxy";
	
	public InvestorProxy(String proxyName) {
		super(proxyName);
	}

	public void getUserlist(Context context,String tage,String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
	public void getUserdetail(Context context,String tage,String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
	public void getAddAttention(Context context,String tage,String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
	public void getCancelAttention(Context context,String tage,String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
}
