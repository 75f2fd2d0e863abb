/*
 * Keeps one local image path in a private preferences file named by the caller, under a single
 * key, so each save replaces the last.
 */
package com.aldelio.metal360.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户本地存储：保存待上传头像的本地路径
 */
public class UserStore {
	private static final String KEY_IMAGE_PATH = "imagePath";
	private final SharedPreferences prefs;

	public UserStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void save(String imagePath) {
		// commit writes synchronously before returning.
		prefs.edit().putString(KEY_IMAGE_PATH, imagePath).commit();
	}

	public String getImagePath() {
		// Gives "" until something is saved.
		return prefs.getString(KEY_IMAGE_PATH, "");
	}
}
