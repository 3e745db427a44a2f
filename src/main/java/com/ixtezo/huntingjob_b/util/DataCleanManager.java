/*
 * Measures and empties cache folders. getCacheSize sums file lengths recursively and formats the
 * total; cleanApplicationData empties the internal cache, the external cache when storage is
 * mounted, and each given path, keeping the folders themselves.
 */
package com.ixtezo.huntingjob_b.util;

import java.io.File;
import java.math.BigDecimal;

import android.content.Context;

/**
 * 缓存大小计算及清除（不动 SharedPreferences，登录状态保存在那里）
 */
public class DataCleanManager {

	/**
	 * 目录（含子目录）大小，如 "0KB"、"12.50KB"、"3.20MB"
	 */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 清除本应用缓存目录及给定目录下的内容
	 */
	public static void cleanApplicationData(Context context, String... filepaths) {
		deleteContents(context.getCacheDir());
		if (Changliang.hasSdcard()) {
			deleteContents(context.getExternalCacheDir());
		}
		for (String filePath : filepaths) {
			deleteContents(new File(filePath));
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				size += getFolderSize(files[i]);
			}
		}
		return size;
	}

	// 删除目录里的内容，目录本身保留
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty folder.
				deleteContents(files[i]);
			}
			files[i].delete();
		}
	}

	static String getFormatSize(long size) {
		if (size <= 0) {
			return "0KB";
		}
		double kb = size / 1024.0;
		// E.g. 3355443 bytes is 3276.8 KB, over 1024, so it becomes 3.20MB.
		if (kb < 1024) {
			return scale(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return scale(mb) + "MB";
		}
		return scale(mb / 1024) + "GB";
	}

	private static String scale(double value) {
		// Rounds half up to two places and prints without exponent notation.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
