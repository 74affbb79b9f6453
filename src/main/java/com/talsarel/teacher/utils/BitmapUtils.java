/*
 * Static thumbnail helpers: one delegates file decoding to ThumbnailUtils in this package, the
 * other center-crops via the platform ThumbnailUtils.
 */
package com.talsarel.teacher.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片缩略图.
 */
public class BitmapUtils {

	/** 按目标大小解码图片文件得到缩略图 */
	public static Bitmap setThumbnailBitmap(File file, int width, int height) {
		return ThumbnailUtils.setThumbnailBitmap(file, width, height);
	}

	/** 居中裁剪缩放成 width×height；options 同 android.media.ThumbnailUtils */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
		// A null source returns null instead of reaching the platform call.
		if (source == null) {
			return null;
		}
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
	}
}
