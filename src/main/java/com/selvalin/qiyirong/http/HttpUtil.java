/*
 * Offers the same POST helpers as the other http class, but takes its base and workflow URLs from
 * serverType. The RequestParams overload also adds a token parameter before sending. The static
 * block first sets the shared client's limits, then picks one of two URL sets. serverType is read
 * only there, so assigning it after the class has loaded changes none of the URLs. Every post
 * overload builds its URL with getAbsoluteApiUrl and returns the handle from the shared client.
 */
package com.selvalin.qiyirong.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	/**
	 * serverType is compared only with the test value; any other value takes the else branch.
	 */
	private final static int SERVER_TYPE_OFFICIAL = 0;
	private final static int SERVER_TYPE_TEST = 1;

	public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	public static Context context = QiYiRongAplication.mContext;
	/**
	 * Public and mutable, but only the static block below ever reads it.
	 */
	public static int serverType = SERVER_TYPE_TEST;

	private static String HTTP_BASE;
	public static String WORKFLOW_POST_URL;
	public static String WORKFLOW_TEMPLATE_URL;
	public static String ACT_FILE_URL;

	static {
		// Timeout, retry and connection limits are the same as in the other http class: 20000 ms
		// timeout, no retries, and at most 100 connections.
		asyncHttpClient.setTimeout(20000);
		asyncHttpClient.setMaxRetriesAndTimeout(0, 5000);
		asyncHttpClient.setMaxConnections(100);
		// Chooses the base, workflow and file URLs once; every later getAbsoluteApiUrl call uses
		// the HTTP_BASE chosen here.
		if (serverType == SERVER_TYPE_TEST) {
			HTTP_BASE = "http://172.16.5.229%s";
			WORKFLOW_POST_URL = "http://10.10.1.17:28080/workflow/flow/service";
			WORKFLOW_TEMPLATE_URL = "http://172.16.102.253:8080/platformServ/template/listTemplate";
			ACT_FILE_URL = "http://10.10.1.17:18080/store/icon/";
		} else {
			HTTP_BASE = "http://im.chat.example%s";
			WORKFLOW_POST_URL = "http://act.flow.example/workflow/flow/service";
			ACT_FILE_URL = "http://act.flow.example/store/icon/";
		}
	}

	/**
	 * 创建http请求
	 * 
	 * @param urlString
	 *            路径
	 * @param params
	 *            请求参数
	 * @param res
	 *            响应事件
	 */
	public static RequestHandle post(String urlString, RequestParams params,
			TextHttpResponseHandler res) {
		// Writes into the caller's own params object, replacing any token key already there. A
		// null params throws NullPointerException before any request is made.
		params.put("token", "");
		return asyncHttpClient.post(context, getAbsoluteApiUrl(urlString),
				params, res);
		
	}

	public static RequestHandle post(String urlString, StringEntity params,
			String dataType, TextHttpResponseHandler res) {
		return asyncHttpClient.post(context, getAbsoluteApiUrl(urlString),
				params, dataType, res);
	}

	/**
	 * Values that are null or print as empty are skipped: {"id":3,"q":""} posts only id=3, as a
	 * UTF-8 form body.
	 */
	public static RequestHandle post(String urlString,
			Map<String, Object> map, TextHttpResponseHandler res) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			if (entry.getValue() != null
					&& !TextUtils.isEmpty(entry.getValue().toString()))
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue().toString()));
		}
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return asyncHttpClient.post(context, getAbsoluteApiUrl(urlString),
				entity, null, res);
	}

	/**
	 * The path replaces the %s in the chosen base, so "/api/x" is appended right after the host;
	 * the URL is logged before it is returned.
	 */
	public static String getAbsoluteApiUrl(String partUrl) {
		String url = String.format(HTTP_BASE, partUrl);
		Log.d("BASE_CLIENT", "request:" + url);
		Log.i("BASE_CLIENT+++", "request:" + url);
		return url;
	}

}
