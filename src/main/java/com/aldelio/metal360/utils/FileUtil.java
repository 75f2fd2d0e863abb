/*
 * Returns the text after a path's last dot, or "" for null or a dot before the last slash, e.g.
 * "a.b/c" gives "" and "x.jpg" gives "jpg".
 */
package com.aldelio.metal360.utils;

/**
 * 文件工具
 */
public class FileUtil {

	/** 文件扩展名（不含点），没有时返回空串 */
	public static String getFileExtension(String path) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot + 1);
	}
}
