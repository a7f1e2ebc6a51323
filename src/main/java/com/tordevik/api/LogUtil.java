/*
 * Writes network log messages at info level under the tag "okhttp".
 */
package com.tordevik.api;

import android.util.Log;

/**
 * 网络请求日志
 */
public class LogUtil {

    private static final String TAG = "okhttp";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
