/*
 * Thin wrapper over one private SharedPreferences file named "setting". It offers static getters
 * and setters that look the file up from a Context on every call, and a singleton whose instance
 * methods keep the file handle. Both paths read and write the same file, so a value written
 * through one is visible through the other. Every write uses commit, which writes to disk
 * synchronously and blocks the calling thread until it finishes.
 */
package com.tordevik;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置: one preferences file for the whole app. The screens under ui.* use the static calls
 * (getSetting/setSetting...), the older screens the instance ones (getInstance(context).getValue...).
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "setting";
	private static SharedPreferencesUtil instance;
	private SharedPreferences preferences;

	private SharedPreferencesUtil(Context context) {
		preferences = getPreferences(context);
	}

	private static SharedPreferences getPreferences(Context context) {
		// The lookup goes through the application context, so the same file is returned whichever
		// Activity or Service is passed in.
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	// 取值，没有时为 ""
	public static String getSetting(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static boolean getSettingBoolean(Context context, String key) {
		// A missing key reads as false here and as 0 in getSettingInt.
		return getPreferences(context).getBoolean(key, false);
	}

	public static int getSettingInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setSetting(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setSetting(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setSetting(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void removeSetting(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}

	/**
	 * synchronized so that concurrent first calls build a single instance; only the context passed
	 * on that first call is ever used.
	 */
	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}

	public String getValue(String key, String defValue) {
		// Unlike getSetting, the caller chooses what a missing key returns.
		return preferences.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean getValuesBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setValues(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
