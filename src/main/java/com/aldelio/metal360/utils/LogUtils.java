/*
 * Writes debug logs only while AppConfig.debug is true, and tells whether the app was built with
 * the debuggable flag.
 */
package com.aldelio.metal360.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具，只在调试模式（AppConfig.debug）下输出
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		if (AppConfig.debug) {
			// String.valueOf turns a null message into "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	/** 应用是否以 debuggable 构建 */
	public static boolean isDebuggable(Context context) {
		// Tests the FLAG_DEBUGGABLE bit of the application's flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
