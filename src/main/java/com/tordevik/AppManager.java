/*
 * Singleton that keeps a stack of activities so the app can finish every activity of one class, or
 * all of them at once. The stack is created together with the instance in getAppManager, so that
 * call must come before any other method. addActivity first drops destroyed entries and then
 * pushes the new activity.
 */
package com.tordevik;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
			// The stack is static but is created only here, so it exists only after getAppManager
			// has been called once.
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈（已销毁的不再保留）
	 */
	public void addActivity(Activity activity) {
		// The iterator's own remove lets entries be dropped while the stack is walked, without a
		// ConcurrentModificationException.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// equals compares exact classes, so every instance of cls is finished but instances of
			// its subclasses are not.
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		// The stack is cleared after the loop because removing entries inside a for-each would
		// throw.
		activityStack.clear();
	}

	/**
	 * 退出应用程序：关闭所有Activity
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
