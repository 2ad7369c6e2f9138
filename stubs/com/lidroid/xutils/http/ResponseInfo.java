/*
 * Part of a small working replacement for the xUtils library, written from this app's callers:
 * the answer HttpUtils hands to onSuccess; result holds the body text.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
