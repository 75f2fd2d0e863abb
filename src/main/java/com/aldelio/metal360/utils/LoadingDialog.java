/*
 * Creates a Dialog whose content is an inflated layout, only through createWithLayout, and keeps
 * that view so callers can reach its children through getCustomView.
 */
package com.aldelio.metal360.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以自定义布局显示的加载框
 */
public class LoadingDialog extends Dialog {
	private View customView;

	private LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog createWithLayout(Context context, int layoutId, boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.customView = View.inflate(context, layoutId, null);
		dialog.setContentView(dialog.customView);
		// With cancelable false, the back key does not close the dialog.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public View getCustomView() {
		return customView;
	}
}
