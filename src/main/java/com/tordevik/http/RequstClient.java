package com.tordevik.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：把表单参数 POST 到完整的 url，结果交给 handler（在主线程回调）
 */
public class RequstClient {

	/**
	 * Shared by every request, so the timeout set below applies to all of them.
	 */
	private static AsyncHttpClient mClient = new AsyncHttpClient();

	static {
		// The value is in milliseconds, so 10 seconds.
		mClient.setTimeout(10000);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		mClient.post(url, params, handler);
	}

	/**
	 * Sends the POST with no form parameters.
	 */
	public static void post(String url, AsyncHttpResponseHandler handler) {
		mClient.post(url, handler);
	}
}
