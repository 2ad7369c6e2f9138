/*
 * Part of a small working replacement for the xUtils library, written from this app's callers:
 * holds the request methods HttpUtils.send accepts.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
