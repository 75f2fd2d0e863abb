// Stand-in for the Umeng update SDK (not served by any registry): every check answers "no update"
// (status 1) to the registered listener, later on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Automatic check, as at start-up. */
    public static void update(Context context) {
        answerNoUpdate();
    }

    /** Check asked for by the user. */
    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    /** Whether a found update pops up its own dialog; there is never one here. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** Shows the dialog for a found update; there is never one here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void answerNoUpdate() {
        final UmengUpdateListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
