/*
 * Deletes the app's local data by directory: shared preferences except one file kept by name,
 * internal files, cache and databases. Each directory is emptied by a recursive delete that leaves
 * the directory itself in place.
 */
package com.talsarel.teacher.debug;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的本地数据.
 */
public class DataCleanManager {

	/** 删去全部设置文件，与 keep 同名的除外 */
	public static void cleanSharedPreference(Context context, File keep) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only the name of keep is compared, so keep must not be null and its parent folder
			// plays no part.
			if (!file.getName().equals(keep.getName())) {
				file.delete();
			}
		}
	}

	public static void cleanFiles(Context context) {
		deleteChildren(context.getFilesDir());
	}

	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	public static void cleanDatabases(Context context) {
		deleteChildren(new File(context.getApplicationInfo().dataDir, "databases"));
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children are emptied first because File.delete fails on a directory that still has
			// entries.
			if (file.isDirectory()) {
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
