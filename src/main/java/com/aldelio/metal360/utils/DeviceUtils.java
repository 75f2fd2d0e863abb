/*
 * Reads device and app details, each getter turning a null or failed lookup into "" so callers
 * never get null from them; also builds MD5 hex digests, checks connectivity and foreground state,
 * and starts or stops a loading animation.
 */
package com.aldelio.metal360.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.aldelio.metal360.MyApplication;

import java.security.MessageDigest;
import java.util.List;

/**
 * 设备信息、网络状态、加密与加载动画
 */
public class DeviceUtils {

	/** 设备标识（ANDROID_ID），取不到时为 "" */
	public static String getDeviceId(Context context) {
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** 本机号码，取不到时为 "" */
	public static String getPhoneNumber(Context context) {
		// Any exception, such as a missing phone-state permission, gives "" instead of being
		// thrown.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nonNull(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			return nonNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getBrand() {
		return nonNull(Build.BRAND);
	}

	public static String getModel() {
		return nonNull(Build.MODEL);
	}

	public static String getSystemVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	/**
	 * Shared by every getter above so that a null from the platform becomes "".
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** 单向加密：MD5 的十六进制串 */
	public static String encrypt(String text) {
		try {
			// Any failure, including a null text, reaches the caller as IllegalStateException from
			// the catch below, not as a checked exception.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte positive before formatting, e.g. -1
				// becomes 255 and prints "ff"; each byte gives two digits, so the 16-byte MD5
				// digest yields 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable() {
		// Uses the instance from MyApplication, so no Context argument is needed but that instance
		// must already exist.
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but is not connected is
		// also false.
		return info != null && info.isConnected();
	}

	/** 应用是否在后台 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only the process named like the package is checked; any importance other than
				// foreground counts as background.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null process list or no matching process is treated as background.
		return true;
	}

	/** 显示并转动加载图 */
	public static void showLoading(ImageView imageView) {
		imageView.setVisibility(View.VISIBLE);
		Drawable drawable = imageView.getDrawable();
		// Only an AnimationDrawable is started; any other drawable is just shown still.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	/** 停止并隐藏加载图 */
	public static void hideLoading(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// Stopping first leaves the drawable not running while hidden; a later showLoading starts
		// it again.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		imageView.setVisibility(View.GONE);
	}
}
