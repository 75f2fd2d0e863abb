/*
 * Builds an AlertDialog.Builder with a title, message and positive and negative buttons and
 * returns it unshown, so the caller can change it further and must call show or create itself.
 */
package com.aldelio.metal360.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtils {

	/** 标题、内容和两个按钮的对话框 */
	public static AlertDialog.Builder createBuilder(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener);
	}
}
