/*
 * Turns an image Uri into a file path: getPath for file Uris, queryPath through a media-store
 * lookup of the DATA column; both give null when no path is found.
 */
package com.aldelio.metal360.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片URI转本地文件路径
 */
public class UriPathUtils {

	/** file:// 的URI直接取路径，其它返回null */
	public static String getPath(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** content:// 的URI从媒体库查询路径 */
	public static String queryPath(Context context, Uri uri) {
		String path = null;
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor or no rows leaves path null; a returned cursor is always closed.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
