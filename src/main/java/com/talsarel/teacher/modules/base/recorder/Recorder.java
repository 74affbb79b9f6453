/*
 * Wraps MediaRecorder and MediaPlayer around one sample file. startRecording writes a fresh AMR
 * file in the cache directory, stop ends it and stores its length, and startPlayback plays that
 * file or any given path. Only one of the recorder or the player is held at a time, because each
 * start calls stop first. State changes, errors and the end of playback all go to the single
 * OnStateChangedListener, and a state is reported only when it actually changes.
 */
package com.talsarel.teacher.modules.base.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音和放音：用 MediaRecorder 录成 AMR 文件，用 MediaPlayer 播放录好的或别的音频文件。
 * 状态变化、出错和播放结束都通知 OnStateChangedListener。
 */
public class Recorder {

	/** 空闲 */
	public static final int IDLE_STATE = 0;
	/** 正在录音 */
	public static final int RECORDING_STATE = 1;
	/** 正在播放 */
	public static final int PLAYING_STATE = 2;

	/** 录音文件建不了或写不了 */
	public static final int STORAGE_ACCESS_ERROR = 1;
	/** 录音机或播放器出错 */
	public static final int INTERNAL_ERROR = 2;

	public interface OnStateChangedListener {
		public void onStateChanged(int state);

		public void onError(int error);

		public void onCompletion();
	}

	/**
	 * IDLE whenever neither mMediaRecorder nor mMediaPlayer is held, because stop always ends in
	 * IDLE.
	 */
	private int mState = IDLE_STATE;
	private OnStateChangedListener mOnStateChangedListener;
	private MediaRecorder mMediaRecorder;
	private MediaPlayer mMediaPlayer;
	private File mSampleFile;
	/**
	 * Wall-clock start of the current recording in milliseconds; stop turns the elapsed time into
	 * whole seconds.
	 */
	private long mSampleStart;
	private int mSampleLength;

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mOnStateChangedListener = listener;
	}

	/**
	 * 开始录音，先停掉正在进行的录音或播放、删掉上一段录音。文件放在应用的缓存目录。
	 */
	public void startRecording(Context context) {
		stop();
		deleteSampleFile();
		// Uses the internal cache directory when external storage gives no cache directory.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		try {
			// createTempFile adds a unique part to the file name, so no earlier file is
			// overwritten; the previous sample was already deleted above.
			mSampleFile = File.createTempFile("record", ".amr", dir);
		} catch (IOException e) {
			setError(STORAGE_ACCESS_ERROR);
			return;
		}
		mMediaRecorder = new MediaRecorder();
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mSampleFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			// If prepare or start fails, the half-built recorder and its empty file are discarded,
			// and the state stays IDLE from the earlier stop.
			mMediaRecorder.release();
			mMediaRecorder = null;
			deleteSampleFile();
			setError(INTERNAL_ERROR);
			return;
		}
		mSampleStart = System.currentTimeMillis();
		setState(RECORDING_STATE);
	}

	/**
	 * 播放刚录好的文件。
	 */
	public void startPlayback() {
		if (mSampleFile != null) {
			startPlayback(mSampleFile.getAbsolutePath());
		}
	}

	/**
	 * 播放 path 处的音频文件，先停掉正在进行的录音或播放。
	 */
	public void startPlayback(String path) {
		stop();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(path);
			// When playback ends on its own, the player is released and the state returns to IDLE
			// before onCompletion is called.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
					if (mOnStateChangedListener != null) {
						mOnStateChangedListener.onCompletion();
					}
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stop();
					setError(INTERNAL_ERROR);
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener.
					return true;
				}
			});
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			setError(INTERNAL_ERROR);
			return;
		}
		setState(PLAYING_STATE);
	}

	/**
	 * 停止录音或播放。停止录音时记下录音时长。
	 */
	public void stop() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时没有录到数据
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
			// Whole seconds, truncated: a 1.9 s recording gives 0 and a 2.4 s recording gives 2.
			mSampleLength = (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
		}
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 播放器出错后不能再 stop
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// setState ignores the call when the state is already IDLE, so stopping twice notifies the
		// listener only once.
		setState(IDLE_STATE);
	}

	/**
	 * 停止并删掉录音文件。
	 */
	public void delete() {
		stop();
		deleteSampleFile();
	}

	/**
	 * 上一段录音的时长，单位秒。
	 */
	public int sampleLength() {
		return mSampleLength;
	}

	/**
	 * 上一段录音的文件路径，没有录音时为 null。
	 */
	public String getRecorderFile() {
		return mSampleFile == null ? null : mSampleFile.getAbsolutePath();
	}

	private void deleteSampleFile() {
		if (mSampleFile != null) {
			mSampleFile.delete();
		}
		mSampleFile = null;
		// The length is reset together with the file, so sampleLength never describes a deleted
		// recording.
		mSampleLength = 0;
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onStateChanged(state);
		}
	}

	private void setError(int error) {
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onError(error);
		}
	}
}
