/*
 * Callback receiving the absolute path of a downloaded file.
 */
package com.talsarel.teacher.utils;

/**
 * 文件下载完成的回调（主线程），filePath 为本地文件.
 */
public interface DownloadCallback {
	void finishDownload(String filePath);
}
