/*
 * Null and blank string tests, and full urls built from server-relative paths.
 */
package com.aldelio.metal360.utils;

/**
 * 字符串工具
 */
public class StringUtils {
	/** 服务器地址，相对路径的图片、页面以它为前缀 */
	public static final String SERVER_URL = "http://203.0.113.10:8080/infoServer/";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Unlike isEmpty, whitespace alone counts, so "  " is blank but not empty.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isAbsoluteUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** 服务器返回的相对路径转成完整地址，完整地址原样返回 */
	public static String getImageUrl(String url) {
		if (isEmpty(url) || isAbsoluteUrl(url)) {
			return url;
		}
		// SERVER_URL ends with a slash, so one leading slash is dropped: "/img/a.png" and
		// "img/a.png" both append "img/a.png". Null and "" come back as they are.
		return SERVER_URL + (url.startsWith("/") ? url.substring(1) : url);
	}
}
