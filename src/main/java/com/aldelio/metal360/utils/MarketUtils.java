/*
 * Builds an intent for this app's page in an app market, and checks whether any activity can
 * handle an intent so a caller can test before starting it.
 */
package com.aldelio.metal360.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用市场评分
 */
public class MarketUtils {

	/** 打开本应用在应用市场中的详情页 */
	public static Intent getMarketIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}

	/** 没有应用能处理该intent */
	public static boolean isIntentUnavailable(Context context, Intent intent) {
		// True when no activity matches with the default category; starting such an intent would
		// throw ActivityNotFoundException.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
