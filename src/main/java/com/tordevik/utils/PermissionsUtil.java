/*
 * Requests only the runtime permissions not yet granted, for the activity and request code fixed
 * at construction. Results arrive in that activity's onRequestPermissionsResult with the same
 * code.
 */
package com.tordevik.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限：只申请还没有授予的
 */
public class PermissionsUtil {

	private Activity activity;
	private int requestCode;

	public PermissionsUtil(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void getPermission(String[] permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// Nothing is requested when every permission is granted or the array is empty, so no
		// result callback comes in that case.
		if (denied.size() > 0) {
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
		}
	}
}
