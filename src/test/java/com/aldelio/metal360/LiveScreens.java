package com.aldelio.metal360;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

/** Live tab screens as a user meets them: touched, pulled down, read. */
public final class LiveScreens {
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** As on a phone that is touched; call before the screen is built. */
	public static void enterTouchMode() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** A pull-to-refresh list pulled down from its top far enough to refresh. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 1010; y <= 2010; y += 500) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 10, 2010, 0));
	}
}
