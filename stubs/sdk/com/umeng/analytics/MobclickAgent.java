// Stand-in for the Umeng analytics SDK (not served by any registry): page and event statistics
// are no-ops, nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Page start. */
    public static void onPageStart(String page) {
    }

    /** Page end. */
    public static void onPageEnd(String page) {
    }

    /** Session pause. */
    public static void onPause(Context context) {
    }

    /** Session resume. */
    public static void onResume(Context context) {
    }

    /** Event with a label. */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
