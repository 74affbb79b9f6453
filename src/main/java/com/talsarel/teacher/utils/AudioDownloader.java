/*
 * Lazily created singleton that forwards work: the YuXi and Tasks overloads take the voice record
 * URL from the entity and hand it with recorder, animation and time to DownloadRecords, and the
 * URL overload hands off to DownloadManager with the callback.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.base.recorder.Recorder;

/**
 * 下载并播放作业、预习里的语音（播放 time 秒后停止动画），或只下载语音文件.
 */
public class AudioDownloader {

	private static AudioDownloader instance;

	/**
	 * synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized AudioDownloader getInstance() {
		if (instance == null) {
			instance = new AudioDownloader();
		}
		return instance;
	}

	private AudioDownloader() {
	}

	public void executeDownload(Context context, YuXi yuXi, Recorder recorder, AnimationDrawable animator, int time) {
		DownloadRecords.getInstance().executeDownload(context, yuXi.getVoiceRecordUrl(), recorder, animator, time);
	}

	public void executeDownload(Context context, Tasks task, Recorder recorder, AnimationDrawable animator, int time) {
		DownloadRecords.getInstance().executeDownload(context, task.getVoiceRecordUrl(), recorder, animator, time);
	}

	public void executeDownload(Context context, String url, DownloadCallback callback) {
		DownloadManager.getInstance().executeDownload(context, url, callback);
	}
}
