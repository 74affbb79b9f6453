/*
 * Singleton downloader: executeDownload derives a file name from the URL, returns an existing file
 * at once through the callback, and otherwise fetches the bytes with ClientSession, writes them on
 * a new thread and posts the outcome to the main-thread Handler.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talsarel.teacher.protocol.common.DownloadFileRequest;
import com.talsarel.teacher.protocol.common.DownloadFileResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 下载文件到存储卡 GaoJiao/Download，已下载过的直接回调本地路径.
 */
public class DownloadManager {

	private static DownloadManager instance;
	/**
	 * Bound to the main looper so callbacks and toasts after saving run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	private DownloadManager() {
	}

	public void executeDownload(final Context context, String url, final DownloadCallback callback) {
		if (TextUtils.isEmpty(url)) {
			ToolUtil.showCustomTextToast(context, "下载地址错误");
			return;
		}
		// The name is the last path segment without the query, e.g. "a/b/c.mp3?x=1" becomes
		// "c.mp3"; different URLs with the same last segment share one file.
		final File file = new File(getDownloadDir(), getFileName(url));
		if (file.exists()) {
			// An existing file short-circuits the download; the callback then runs synchronously
			// on the caller's thread.
			callback.finishDownload(file.getAbsolutePath());
			return;
		}
		ClientSession.getInstance().asynGetResponse(new DownloadFileRequest(url), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				final byte[] bytes = ((DownloadFileResponse) response).getBytes();
				// Writing runs on a new thread; the result goes back through mHandler.
				new Thread() {
					@Override
					public void run() {
						final boolean saved = save(bytes, file);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (saved) {
									callback.finishDownload(file.getAbsolutePath());
								} else {
									ToolUtil.showCustomTextToast(context, "下载失败");
								}
							}
						});
					}
				}.start();
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
				// A null error shows nothing, and the callback is never called on this path.
				if (error != null) {
					ToolUtil.showCustomTextToast(context, "下载失败：" + error.getErrorDesc());
				}
			}
		});
	}

	static File getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	static String getFileName(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	static boolean save(byte[] bytes, File file) {
		if (bytes == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file is deleted so the exists check will not later treat it as complete.
			file.delete();
			return false;
		}
	}
}
