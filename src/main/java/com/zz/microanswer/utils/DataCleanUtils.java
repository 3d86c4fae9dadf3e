/*
 * Measures a directory by adding up every file size below it, and empties the internal cache
 * directory while keeping the directory itself.
 */
package com.zz.microanswer.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanUtils {

	/**
	 * 清除应用内部缓存 /data/data/包名/cache
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * 目录大小，如 "1.5MB"
	 */
	public static String getCacheSize(File dir) throws Exception {
		// For example, 1,572,864 bytes / 1024 / 1024 gives "1.5MB", and a missing directory gives
		// "0.0MB". Locale.US keeps the decimal point a dot.
		return String.format(Locale.US, "%.1fMB", sizeOf(dir) / 1024f / 1024f);
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a missing path, a non-directory or a read error, and then
		// nothing is deleted.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// A subdirectory is emptied first, because File.delete fails on a directory that still
			// has entries.
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
