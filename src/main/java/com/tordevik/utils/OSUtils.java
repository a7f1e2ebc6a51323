/*
 * Detects MIUI from a non-empty system property read by reflection, and Flyme from the build
 * display string.
 */
package com.tordevik.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统（MIUI / Flyme）
 */
public class OSUtils {

	public static boolean isMiui() {
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
	}

	public static boolean isFlyme() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	private static String getSystemProperty(String key) {
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method get = clz.getMethod("get", String.class, String.class);
			// Any reflection failure yields an empty string, so isMiui then returns false.
			return (String) get.invoke(clz, key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
