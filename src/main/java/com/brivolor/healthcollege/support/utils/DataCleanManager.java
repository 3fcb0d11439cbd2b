/*
 * Empties the app's cache directory depth-first, deleting each child's contents before the child,
 * since a non-empty directory cannot be deleted; the cache directory itself is kept.
 */
package com.brivolor.healthcollege.support.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	/** 清除本应用内部缓存 /data/data/包名/cache */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			deleteFilesByDirectory(item);
			item.delete();
		}
	}
}
