/*
 * The context is used only for the permission check and the activity only for the request.
 */
package com.tordevik.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授予返回 true；未授予则向用户申请（请求码 1，结果回到 activity 的
 * onRequestPermissionsResult）并返回 false
 */
public class SetPermission {

	private static final int REQUEST_CODE = 1;

	private Activity activity;
	private Context context;

	public SetPermission(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public boolean AndPermission(String permission) {
		// Before API 23 permissions are granted at install time, so no check is made.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// requestPermissions returns at once, so false means the answer is still pending, not that
		// the user refused.
		ActivityCompat.requestPermissions(activity, new String[] { permission }, REQUEST_CODE);
		return false;
	}
}
