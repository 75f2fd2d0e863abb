// Stand-in for the Umeng analytics SDK (not served by any registry), under its shortened name:
// page and event statistics are no-ops, nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class f {

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Session pause. */
    public static void a(Context context) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Event with a label. */
    public static void b(Context context, String eventId, String label) {
    }
}
