/*
 * Keeps a single MediaPlayer behind a lazily created shared instance, so starting one clip first
 * stops any clip already playing and tells that clip's listener onVoiceStop. release() clears both
 * the player and the listener, which is why every callback path copies the listener before
 * releasing. getDuration is a separate static read of file metadata and does not touch the player.
 */
package com.talsarel.teacher.modules.course.homework.record;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

/**
 * 作业语音的播放器，全应用一个：同一时刻只放一段，开始、停止、放完都通知 Listener。
 */
public class VoicePlayer {

	public interface Listener {
		void onVoiceStart();

		void onVoiceStop();

		void onVoiceComplete();
	}

	private static VoicePlayer instance;

	private MediaPlayer player;
	private Listener listener;

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	/**
	 * 播放本地音频文件，先停掉正在放的那段。
	 */
	public void playAudio(String file, Listener l) {
		stopAudio();
		listener = l;
		player = new MediaPlayer();
		try {
			player.setDataSource(file);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Copied before release() because release nulls the field; the callback runs
					// after release, so a listener that starts a new clip finds no old player
					// left.
					Listener done = listener;
					release();
					if (done != null) {
						done.onVoiceComplete();
					}
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			// A failed setDataSource or prepare releases the half-built player and reports
			// onVoiceStop instead of onVoiceStart.
			Listener failed = listener;
			release();
			if (failed != null) {
				failed.onVoiceStop();
			}
			return;
		}
		if (listener != null) {
			listener.onVoiceStart();
		}
	}

	/**
	 * 停止正在放的音频（没有就什么也不做）。
	 */
	public void stopAudio() {
		if (player == null) {
			return;
		}
		Listener stopped = listener;
		if (player.isPlaying()) {
			player.stop();
		}
		release();
		if (stopped != null) {
			stopped.onVoiceStop();
		}
	}

	/**
	 * 页面关闭时调用：停掉并放开播放器，不再通知。
	 */
	public void stopPlayer1() {
		// The listener is cleared before release so closing the screen calls back nobody.
		listener = null;
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			release();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		listener = null;
	}

	/**
	 * 音频时长（毫秒），读不出来返回 -1。
	 */
	public static int getDuration(String file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The metadata value is the duration in milliseconds as text; a missing value or any
			// exception, including a failed parse, gives -1.
			return duration == null ? -1 : Integer.parseInt(duration);
		} catch (Exception e) {
			return -1;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
