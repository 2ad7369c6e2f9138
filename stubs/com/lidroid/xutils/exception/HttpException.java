/*
 * Part of a small working replacement for the xUtils library, written from this app's callers:
 * the failure HttpUtils hands to onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
