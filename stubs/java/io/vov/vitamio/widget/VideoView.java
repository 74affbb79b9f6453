/*
 * Stand-in for Vitamio's VideoView: plays through the Vitamio MediaPlayer stand-in and shows a plain
 * placeholder (the video's name and the player's state) instead of video.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

/**
 * Extends FrameLayout here and paints its own placeholder in onDraw, whereas Vitamio's VideoView
 * is a SurfaceView that its player renders decoded frames into.
 */
public class VideoView extends FrameLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private int videoLayout;
	private float aspectRatio;
	private int bufferSize;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// the player's events go to whichever listeners are set when they happen
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				invalidate();
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				invalidate();
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				invalidate();
				return onErrorListener != null && onErrorListener.onError(mp, what, extra);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				invalidate();
				return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (onBufferingUpdateListener != null) {
					onBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		});
	}

	/** How the picture fits the view (0 original, 1 scale, 2 stretch, 3 zoom); the placeholder fills it. */
	public void setVideoLayout(int layout, float aspectRatio) {
		this.videoLayout = layout;
		this.aspectRatio = aspectRatio;
		invalidate();
	}

	public void setVideoPath(String path) {
		player.setDataSource(path);
		player.prepareAsync();
		invalidate();
	}

	public void setVideoURI(Uri uri) {
		setVideoPath(uri == null ? null : uri.toString());
	}

	public void setBufferSize(int bufferSize) {
		// The size is only stored and never reaches the player in this stub, unlike Vitamio's
		// view, which passes it on to its MediaPlayer when it opens the video.
		this.bufferSize = bufferSize;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public long getDuration() {
		return player.getDuration();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void seekTo(long msec) {
		player.seekTo(msec);
	}

	public void start() {
		player.start();
		invalidate();
	}

	public void pause() {
		player.pause();
		invalidate();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getBufferPercentage() {
		return player.getBufferPercentage();
	}

	public void stopPlayback() {
		player.stop();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
		float x = getWidth() / 2f, y = getHeight() / 2f;
		String name = player.getDataSource() == null ? null : Uri.parse(player.getDataSource()).getLastPathSegment();
		canvas.drawText(name == null ? "视频" : name, x, y, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawText(stateText(), x, y + 40, paint);
	}

	private String stateText() {
		switch (player.getState()) {
		case MediaPlayer.STATE_IDLE:
			return "未播放";
		case MediaPlayer.STATE_PREPARING:
			return "加载中";
		case MediaPlayer.STATE_PREPARED:
			return "已就绪";
		case MediaPlayer.STATE_PLAYING:
			return "播放中";
		case MediaPlayer.STATE_PAUSED:
			return "已暂停";
		case MediaPlayer.STATE_COMPLETED:
			return "播放完毕";
		case MediaPlayer.STATE_ERROR:
			return "无法播放";
		default:
			return "已停止";
		}
	}
}
