/*
 * Stand-in for the org.tbbj.framework HTTP framework's file helpers (see README): bitmaps read from and
 * written to files.
 */
package org.tbbj.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtil {

	/** the bitmap in the file, or null when it is missing or unreadable */
	public static Bitmap readBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** writes the bitmap, making the folders; false when it could not */
	public static boolean saveBitmap(Bitmap bmp, String path, Bitmap.CompressFormat format) {
		if (bmp == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bmp.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
