/*
 * Stand-in for Vitamio's MediaPlayer. Nothing is decoded: the player goes through Vitamio's states and
 * reports them to its listeners on the main thread (prepared, then buffered 100%; a seek reports info
 * 701 then 702; completion at the end). The duration is read with Android's MediaMetadataRetriever when
 * it knows the source, else 0 (a live stream, which never completes); the position runs on the clock
 * while playing.
 */
package io.vov.vitamio;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_COMPLETED = 5;
	public static final int STATE_STOPPED = 6;
	public static final int STATE_ERROR = -1;

	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;
	private static final int MEDIA_ERROR_UNKNOWN = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnInfoListener onInfoListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;

	private String path;
	private int state = STATE_IDLE;
	private int generation;
	private long duration;
	private long position;
	private long playingSince;
	private int bufferPercentage;

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			if (state == STATE_PLAYING) {
				position = duration;
				state = STATE_COMPLETED;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(MediaPlayer.this);
				}
			}
		}
	};

	/**
	 * Takes no arguments in this stub, unlike Vitamio's player, whose constructors take a Context.
	 */
	public MediaPlayer() {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public int getState() {
		return state;
	}

	public String getDataSource() {
		return path;
	}

	public void setDataSource(String path) {
		stop();
		this.path = path;
		state = STATE_IDLE;
		duration = 0;
		position = 0;
		bufferPercentage = 0;
	}

	/** Reads the source's length on a worker thread, then reports prepared on the main thread. */
	public void prepareAsync() {
		final int gen = ++generation;
		final String source = path;
		state = STATE_PREPARING;
		if (source == null || source.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation) {
						state = STATE_ERROR;
						if (onErrorListener != null) {
							onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
						}
					}
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final long length = readDuration(source);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (gen != generation) {
							return;
						}
						duration = length;
						state = STATE_PREPARED;
						bufferPercentage = 100;
						if (onPreparedListener != null) {
							onPreparedListener.onPrepared(MediaPlayer.this);
						}
						if (gen == generation && onBufferingUpdateListener != null) {
							onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, bufferPercentage);
						}
					}
				});
			}
		}, "vitamio-prepare").start();
	}

	public void start() {
		if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
			if (state == STATE_COMPLETED) {
				position = 0;
			}
			state = STATE_PLAYING;
			playingSince = SystemClock.uptimeMillis();
			scheduleCompletion();
		}
	}

	public void pause() {
		if (state == STATE_PLAYING) {
			position = getCurrentPosition();
			state = STATE_PAUSED;
			handler.removeCallbacks(complete);
		}
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public long getDuration() {
		return duration;
	}

	public long getCurrentPosition() {
		long now = position;
		if (state == STATE_PLAYING) {
			now += SystemClock.uptimeMillis() - playingSince;
		}
		return duration > 0 ? Math.min(now, duration) : now;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	/** Moves to the time given; the player buffers there (701, then 702). */
	public void seekTo(long msec) {
		if (state < STATE_PREPARED) {
			return;
		}
		position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
		playingSince = SystemClock.uptimeMillis();
		if (state == STATE_COMPLETED) {
			state = STATE_PAUSED;
		}
		scheduleCompletion();
		info(MEDIA_INFO_BUFFERING_START);
		info(MEDIA_INFO_BUFFERING_END);
	}

	public void stop() {
		generation++;
		handler.removeCallbacks(complete);
		if (state != STATE_IDLE) {
			position = getCurrentPosition();
			state = STATE_STOPPED;
		}
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(complete);
		if (state == STATE_PLAYING && duration > 0) {
			handler.postDelayed(complete, Math.max(0, duration - position));
		}
	}

	private void info(final int what) {
		final int gen = generation;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gen == generation && onInfoListener != null) {
					onInfoListener.onInfo(MediaPlayer.this, what, 0);
				}
			}
		});
	}

	private static long readDuration(String source) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (source.startsWith("http://") || source.startsWith("https://")) {
				retriever.setDataSource(source, new HashMap<String, String>());
			} else {
				retriever.setDataSource(source);
			}
			String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return value == null ? 0 : Long.parseLong(value);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}
}
