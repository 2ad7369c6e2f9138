/*
 * A PureMVC proxy whose submit method passes the context, caller tag, URL, map string and dialog
 * flag to LCUtils.getRequestHttp, with this class's TAG added.
 */
package com.selvalin.qiyirong.model.project;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class ProjectInvestmentClaimantProxy extends Proxy implements IProxy {
	public static String TAG = "ProjectInvestmentClaimantProxy";

	public ProjectInvestmentClaimantProxy(String proxyName) {
		super(proxyName);
	}
	
	/**
	 * 提交投资债权申请
	 * @param context
	 * @param tag
	 * @param url
	 * @param map
	 * @param isDialog
	 */
	public void submit(Context context,String tag, String url,String map,boolean isDialog){
		// Because isDialog is a primitive boolean, a value is always supplied. Everything else is
		// forwarded exactly as received.
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}

}
