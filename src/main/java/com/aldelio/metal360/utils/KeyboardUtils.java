/*
 * Helps close the soft keyboard when a touch lands outside the focused input field: isTouchOutside
 * tests the touch against the field's bounds and hideKeyboard closes the keyboard for the view's
 * window.
 */
package com.aldelio.metal360.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方收起软键盘
 */
public class KeyboardUtils {

	/** 触点是否落在有焦点的输入框以外 */
	public static boolean isTouchOutside(View v, MotionEvent event) {
		// Any view that is not an EditText returns false.
		if (v instanceof EditText) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			float x = event.getX(), y = event.getY();
			// Bounds come from the field's window position and size, e.g. a field at x 100 and 200
			// wide spans 100 to 300, so a touch at x 350 is outside.
			return x < location[0] || x > location[0] + v.getWidth()
					|| y < location[1] || y > location[1] + v.getHeight();
		}
		return false;
	}

	/** 收起软键盘，返回是否收起 */
	public static boolean hideKeyboard(Activity activity, View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// A null view returns false without asking the input manager.
		return v != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
