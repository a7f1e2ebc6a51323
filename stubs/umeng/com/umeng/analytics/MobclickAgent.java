// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page and session statistics. Nothing is collected or sent; the calls do nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }
}
