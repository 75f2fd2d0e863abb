/*
 * Shows or hides the soft keyboard for an input field: requestFocus focuses the field and sets the
 * window to show the keyboard, hideSoftInput hides it for the window holding the given view.
 */
package com.aldelio.metal360.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框焦点与软键盘
 */
public class FocusUtils {

	/** 输入框取得焦点并弹出软键盘 */
	public static void requestFocus(EditText editText, Activity activity) {
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void hideSoftInput(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
