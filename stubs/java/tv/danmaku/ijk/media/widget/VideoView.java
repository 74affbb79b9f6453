/*
 * Stand-in for ijkplayer's sample VideoView widget: plays through the IjkMediaPlayer stand-in and shows
 * a plain placeholder (the video's name and the player's state) instead of video.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoView extends FrameLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IjkMediaPlayer player;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnInfoListener onInfoListener;
	private IMediaPlayer.OnErrorListener onErrorListener;

	public VideoView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setVideoPath(String path) {
		if (player != null) {
			player.release();
		}
		player = new IjkMediaPlayer();
		player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				invalidate();
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				invalidate();
				return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
			}
		});
		player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				invalidate();
				return onErrorListener != null && onErrorListener.onError(mp, what, extra);
			}
		});
		player.setDataSource(path);
		player.prepareAsync();
		invalidate();
	}

	/**
	 * The sample widget, like Android's VideoView, starts playback only once the player is
	 * prepared and otherwise just records that a start was asked for. Here the call goes straight
	 * to the player in whatever state it is.
	 */
	public void start() {
		if (player != null) {
			player.start();
			invalidate();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
			invalidate();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * This gives 0 when no path was set. The sample widget gives -1 whenever it is not in a
	 * playback state. Otherwise the player's own duration is passed on in any state.
	 */
	public int getDuration() {
		return player == null ? 0 : (int) player.getDuration();
	}

	public int getCurrentPosition() {
		return player == null ? 0 : (int) player.getCurrentPosition();
	}

	public void seekTo(long msec) {
		if (player != null) {
			player.seekTo(msec);
			invalidate();
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
		float x = getWidth() / 2f, y = getHeight() / 2f;
		String name = player == null ? null : Uri.parse(String.valueOf(player.getDataSource())).getLastPathSegment();
		canvas.drawText(name == null ? "视频" : name, x, y, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawText(stateText(), x, y + 40, paint);
	}

	private String stateText() {
		if (player == null) {
			return "未播放";
		}
		switch (player.getState()) {
		case IjkMediaPlayer.STATE_PREPARING:
			return "加载中";
		case IjkMediaPlayer.STATE_PREPARED:
			return "已就绪";
		case IjkMediaPlayer.STATE_PLAYING:
			return "播放中";
		case IjkMediaPlayer.STATE_PAUSED:
			return "已暂停";
		case IjkMediaPlayer.STATE_COMPLETED:
			return "播放完毕";
		case IjkMediaPlayer.STATE_ERROR:
			return "无法播放";
		default:
			return "已停止";
		}
	}
}
