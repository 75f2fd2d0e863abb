// Stand-in for the JPush SDK (not served by any registry): no push service exists on this machine,
// so registration is a no-op; the switches only keep their state (stopped or not, default builder).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static BasicPushNotificationBuilder defaultBuilder;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** Tests only: the builder last set as default. */
    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return defaultBuilder;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Tests only: whether push is stopped. */
    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
