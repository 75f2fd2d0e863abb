/*
 * Switches Universal Image Loader's logging to match AppConfig.debug as it is when init runs, so
 * init should run after debug is set.
 */
package com.aldelio.metal360.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.L;

/**
 * Universal Image Loader 的设置
 */
public class ImageLoaderUtils {

	/** 只在调试模式下输出图片加载日志 */
	public static void init(Context context) {
		L.writeLogs(AppConfig.debug);
	}
}
