package com.tordevik.utils;

import android.content.Context;
import android.util.Log;

public class Logs {

	public static String msg = "uu898_log:";
	public static final int DEBUGGER = 0;
	public static final int Demo = 1;
	// 状态 DEBUGGER: 开发阶段 Demo: 交付阶段
	public static final int STATE = DEBUGGER;

	public static void debug(Object obj) {
		switch (STATE) {
		case DEBUGGER:
			Log.v(msg, String.valueOf(obj));
			break;
		case Demo:
			break;
		default:
			break;
		}

	}

	public static void debug(Context context, Object obj) {
		switch (STATE) {
		case DEBUGGER:
			// the class name is added to this call's tag only, not to the shared prefix
			String tag = msg + context.getClass().getName();
			Log.v(tag, String.valueOf(obj));
			break;
		case Demo:
			break;
		default:
			break;
		}
	}

}
