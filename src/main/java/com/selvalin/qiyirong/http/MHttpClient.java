package com.selvalin.qiyirong.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP client for the LoadTask and LCUtils requests. Call it off the main thread. Every
 * method returns the response body as text, or null when the request fails or the answer is not
 * 200.
 */
public class MHttpClient {

	private static final String TAG = "MHttpClient";
	private static final int TIMEOUT = 20000;

	/**
	 * GET of a full url, query included.
	 */
	public static String get(Context context, String url) {
		return request(url, null);
	}

	/**
	 * POST of the params as a UTF-8 form body.
	 */
	public static String post(String url, HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return request(url, body.toString());
	}

	/**
	 * A null body sends a GET, any other body a form POST.
	 */
	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			Log.i(TAG, "request:" + url);
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "response " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The urls carry Chinese text and spaces in their queries unescaped (e.g. "?title=跟投规则").
	 * Android's own HttpURLConnection escapes these itself; here they are written as UTF-8 percent
	 * escapes before the URL is opened, so the request line stays ASCII.
	 */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > 0x20 && c < 0x7f) {
				sb.append(c);
			} else {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
