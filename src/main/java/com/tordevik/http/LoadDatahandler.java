/*
 * Holds empty start, cache, success, failure and finish methods, each a no-op that subclasses can
 * override selectively.
 */
package com.tordevik.http;

public class LoadDatahandler {


	public void onStart() {
	}

	public void onLoadCaches(String message) {
	}

	public void onSuccess(String jsonData) {

	}

	public void onFailure(String error, String message) {
	}

	public void onFinish() {
	}
}
