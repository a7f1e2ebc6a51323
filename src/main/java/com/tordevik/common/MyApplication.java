/*
 * Tracks open activities in one shared list so that they can all be finished together. getInstance
 * creates the single instance on its first call, and addActivity drops destroyed entries before it
 * adds the new one.
 */
package com.tordevik.common;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 已打开的页面列表，exit() 时全部关闭
 */
public class MyApplication {

	private List<Activity> activityList = new LinkedList<Activity>();
	private static MyApplication instance;

	private MyApplication() {
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	// 添加Activity到容器中（已销毁的不再保留）
	public void addActivity(Activity activity) {
		// An iterator is used so entries can be removed during the loop; removing through the list
		// itself would throw ConcurrentModificationException.
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after finishing means a later addActivity starts from an empty list.
		activityList.clear();
	}
}
