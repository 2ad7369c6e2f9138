/*
 * Part of a small working replacement for the xUtils library, written from this app's callers:
 * sends the request over HttpURLConnection on a background thread (so the JVM proxy settings
 * apply) and calls the callback back on the main thread with the body text.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Non-ASCII text in the query goes out percent-encoded as UTF-8, as the library does.
					HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
					conn.setRequestMethod(method.name());
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String msg = code + " " + conn.getResponseMessage();
						conn.disconnect();
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(msg), msg);
							}
						});
						return;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					final long length = out.size();
					@SuppressWarnings("unchecked")
					final T body = (T) out.toString("UTF-8");
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(length, length, false);
							callBack.onSuccess(new ResponseInfo<T>(body));
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
