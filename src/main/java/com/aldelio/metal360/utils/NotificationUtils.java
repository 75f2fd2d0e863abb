/*
 * Posts a notification that opens the given PendingIntent when tapped and is removed on that tap.
 */
package com.aldelio.metal360.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.aldelio.metal360.R;

/**
 * 通知栏提醒
 */
public class NotificationUtils {

	/** 显示一条点击后打开 intent 的通知，同一标题的通知互相替换 */
	public static void showNotification(Context context, String ticker, String title, String text,
			PendingIntent intent) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentTitle(title).setContentText(text)
				.setContentIntent(intent).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the title's hash, so a new notification with the same title replaces the old
		// one; different titles whose hashes collide also replace each other.
		manager.notify(title.hashCode(), notification);
	}
}
