/*
 * Formats times in the device's default time zone with Chinese-locale patterns, making a new
 * SimpleDateFormat on each call since that class is not thread-safe.
 */
package com.aldelio.metal360.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

	/** 毫秒时间 → "yyyy-MM-dd HH:mm" */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** 秒时间 → "MM-dd HH:mm" */
	public static String format(long seconds) {
		// Takes seconds, not milliseconds: 90 becomes 90000 ms before formatting.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** 当前时间 "MM-dd HH:mm" */
	public static String getCurrentTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
