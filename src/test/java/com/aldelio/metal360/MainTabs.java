package com.aldelio.metal360;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the seed user (uid 1, logged in) meets it, and its tabs opened by their buttons. */
public final class MainTabs {
	public static ActivityController<MainActivity> start() {
		RuntimeEnvironment.getApplication().getSharedPreferences("metal360", Context.MODE_PRIVATE)
				.edit().putBoolean("isLogin", true).putString("uid", "1").commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Clicks a tab's button (a bottom radio button, rl_zhibo, or a toolbar tab) and lets it show. */
	public static MainActivity click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The main screen with one tab opened by its button. */
	public static MainActivity open(int id) {
		return click(start().get(), id);
	}

	/** The fragment of the given type that MainActivity (or the live tab) added. */
	public static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}
}
