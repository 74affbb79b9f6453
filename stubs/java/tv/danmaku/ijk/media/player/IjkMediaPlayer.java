/*
 * Stand-in for ijkplayer's IjkMediaPlayer. There are no native libraries to load and nothing is decoded:
 * the player goes through ijkplayer's states and reports them to its listeners on the main thread, in
 * ijkplayer's order (prepared, info 10001, then info 3 once playing; a seek reports 701 then 702). The
 * duration is read with Android's MediaMetadataRetriever when it knows the source, else 0 (a live
 * stream); the position runs on the clock while playing. The widget stand-ins draw a placeholder.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {

	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_COMPLETED = 5;
	public static final int STATE_STOPPED = 6;
	public static final int STATE_ERROR = -1;

	private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;
	private static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
	private static final int MEDIA_ERROR_UNKNOWN = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPreparedListener;
	private OnInfoListener onInfoListener;
	private OnErrorListener onErrorListener;

	private String path;
	private int state = STATE_IDLE;
	private boolean playWhenPrepared;
	private int generation;
	private long duration;
	private long position;
	private long playingSince;
	private float volume = 1f;

	/** No native libraries: nothing to load. */
	public static void loadLibrariesOnce(Object libLoader) {
	}

	public static void native_profileBegin(String libName) {
	}

	public static void native_profileEnd() {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setDataSource(String path) {
		this.path = path;
		generation++;
		state = STATE_IDLE;
		playWhenPrepared = false;
		duration = 0;
		position = 0;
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
							onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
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
						if (onPreparedListener != null) {
							onPreparedListener.onPrepared(IjkMediaPlayer.this);
						}
						info(MEDIA_INFO_VIDEO_ROTATION_CHANGED);
						if (playWhenPrepared && gen == generation) {
							start();
						}
					}
				});
			}
		}, "ijk-prepare").start();
	}

	public void start() {
		if (state == STATE_PREPARING || state == STATE_IDLE) {
			playWhenPrepared = true;
			return;
		}
		if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
			if (state == STATE_COMPLETED) {
				position = 0;
			}
			boolean first = state == STATE_PREPARED;
			state = STATE_PLAYING;
			playingSince = SystemClock.uptimeMillis();
			if (first) {
				info(MEDIA_INFO_VIDEO_RENDERING_START);
			}
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (isPlaying()) {
			position = getCurrentPosition();
			state = STATE_PAUSED;
		}
	}

	public boolean isPlaying() {
		if (state == STATE_PLAYING && duration > 0 && getCurrentPosition() >= duration) {
			position = duration;
			state = STATE_COMPLETED;
		}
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
		info(MEDIA_INFO_BUFFERING_START);
		info(MEDIA_INFO_BUFFERING_END);
	}

	public void setVolume(float left, float right) {
		volume = Math.max(left, right);
	}

	public int getState() {
		return isPlaying() ? STATE_PLAYING : state;
	}

	public String getDataSource() {
		return path;
	}

	public void stop() {
		generation++;
		position = getCurrentPosition();
		state = STATE_STOPPED;
		playWhenPrepared = false;
	}

	public void release() {
		stop();
		onPreparedListener = null;
		onInfoListener = null;
		onErrorListener = null;
	}

	// listeners hear of events in the order they happen, each on its own turn of the main thread
	private void info(final int what) {
		final int gen = generation;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gen == generation && onInfoListener != null) {
					onInfoListener.onInfo(IjkMediaPlayer.this, what, 0);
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
