/*
 * Returns a frame of the video at the given path as a Bitmap, or null when the retriever throws;
 * the retriever is released on every path.
 */
package com.talsarel.teacher.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 取视频第一帧作缩略图.
 */
public class VideoThumbnailHelper {

	public Bitmap getVideoThumbnail(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
