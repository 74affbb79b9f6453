/*
 * Builds a thumbnail in two passes. A bounds-only decode reads the image size, a sampled decode
 * loads a reduced bitmap, and the platform ThumbnailUtils then crops that bitmap to exactly width
 * by height.
 */
package com.talsarel.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从图片文件取缩略图（先按大小抽样解码，再居中裁剪）.
 */
public class ThumbnailUtils {

	public static Bitmap setThumbnailBitmap(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample while one more halving still covers both target sides; 4000x3000 with
		// a 500x500 target gives 4.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// A file that cannot be decoded yields null here.
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT frees the sampled bitmap once the crop has been made.
		return android.media.ThumbnailUtils.extractThumbnail(bitmap, width, height,
				android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
