/*
 * Logs error messages under one fixed tag; a null message is logged as "null".
 */
package com.tordevik.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtilX {

	private static final String TAG = "LogUtilX";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
