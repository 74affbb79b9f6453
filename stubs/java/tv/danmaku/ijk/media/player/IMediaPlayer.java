/*
 * Stand-in for ijkplayer's IMediaPlayer: the listeners a player reports to. Codes passed to onInfo:
 * 3 picture shown, 701/702 buffering started/ended, 10001 rotation known (after prepare).
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
