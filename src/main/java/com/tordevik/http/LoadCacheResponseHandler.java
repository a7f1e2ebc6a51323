/*
 * Passes one request's results to a LoadDatahandler in four steps: start, the whole response text
 * on success, a readable message on failure, and finish. Success and failure each pass one call to
 * the handler, between onStart and onFinish.
 */
package com.tordevik.http;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 把一次请求的结果交给 LoadDatahandler：onStart，成功时整段返回文本，失败时一句可读的提示，onFinish；
 * 回调都在创建它的（主）线程上。
 */
public class LoadCacheResponseHandler extends TextHttpResponseHandler {

	private LoadDatahandler mHandler;

	// context：发起请求的页面
	public LoadCacheResponseHandler(Context context, LoadDatahandler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void onStart() {
		super.onStart();
		mHandler.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A null body becomes an empty string, so the handler never receives null.
		mHandler.onSuccess(responseString == null ? "" : responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		String message;
		// A status of 0 means no HTTP status came back and gives the network message. Any other
		// status is shown in the text: 503 gives "服务器繁忙，请稍后再试(503)" with the code "503".
		if (statusCode == 0) {
			message = "网络连接失败，请检查网络";
		} else {
			message = "服务器繁忙，请稍后再试(" + statusCode + ")";
		}
		mHandler.onFailure(String.valueOf(statusCode), message);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		mHandler.onFinish();
	}
}
