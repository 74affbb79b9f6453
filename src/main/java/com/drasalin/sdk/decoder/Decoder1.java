/*
 * Plays one received stream through the PlayM4 Player. initPlayer fetches the player instance.
 * processRealData uses the first non-empty buffer to take a port, open the stream and start
 * playback, then feeds each later buffer. stopPlay undoes those steps and clears the player. All
 * state is static (the player, the port with -1 meaning none, and the sound switch), so the class
 * drives one stream at a time. Calls go initPlayer, then processRealData repeatedly, then
 * stopPlay; after stopPlay, initPlayer must run again before data is accepted.
 */
package com.drasalin.sdk.decoder;

import android.util.Log;
import android.view.SurfaceView;

import org.MediaPlayer.PlayM4.Player;

/**
 * 解码播放数据（第二路流：NetWork1 收到的数据在接收线程上直接送到这里）
 */

public class Decoder1 {
    private static final String TAG = "Decoder1";
    public static Player mPlayerSDK;
    /**
     * -1 means no port is held; processRealData checks it to choose between opening a stream and
     * feeding data.
     */
    public static int mIport = -1;

    /**
     * 为 true 时这一路开启声音。PlayZFActivity 让两路中只有一路为 true。
     */
    public static boolean flag = false;

    //初始化播放器
    public static boolean initPlayer() {
        mPlayerSDK = Player.getInstance();
        if (mPlayerSDK == null) {
            Log.e(TAG, "PlayCtrl getInstance failed!");
            return false;
        }
        return true;
    }

    /**
     * Passes the pause value straight to the player with the current port, even when that port is
     * -1; returns false only when no player is set.
     */
    public static boolean pausePlay(int pause) {
        if (mPlayerSDK != null) {
            return mPlayerSDK.pause(mIport, pause);
        } else {
            return false;
        }
    }

    /**
     * Undoes a failed open. The stream is closed only when openStream succeeded, the port is
     * always freed, and mIport goes back to -1 so the next buffer starts the opening sequence
     * again.
     */
    private static void releasePort(boolean streamOpened) {
        if (streamOpened) {
            mPlayerSDK.closeStream(mIport);
        }
        mPlayerSDK.freePort(mIport);
        mIport = -1;
    }

    //播放数据
    public static void processRealData(byte[] buffer, int size, SurfaceView mSurfaceView) {
        // The first buffer takes a port, opens the stream with it as header and starts playback;
        // later buffers go to inputData.
        if (mPlayerSDK == null) {
            Log.e(TAG, "player not initialised");
            return;
        }
        if (mIport < 0) {
            mIport = mPlayerSDK.getPort();
            if (mIport == -1) {
                Log.e(TAG, "getPort is failed with: " + mPlayerSDK.getLastError(mIport));
                return;
            }
            Log.i(TAG, "getPort succ with: " + mIport);

            // An empty first buffer cannot open a stream, so the port is given back and the next
            // buffer retries.
            if (size > 0) {
                if (!mPlayerSDK.setStreamOpenMode(mIport, 0)) {
                    Log.e(TAG, "setStreamOpenMode failed");
                    releasePort(false);
                    return;
                }
                if (!mPlayerSDK.setSecretKey(mIport, 1, "SECRET_KEY_PLACEHOLDER".getBytes(), 128)) {
                    Log.e(TAG, "setSecretKey failed");
                    releasePort(false);
                    return;
                }
                // openStream takes this first buffer and a last argument of 10 * 1024 * 1024 =
                // 10485760.
                if (!mPlayerSDK.openStream(mIport, buffer, size, 10 * 1024 * 1024)) {
                    Log.e(TAG, "openStream failed");
                    releasePort(false);
                    return;
                }
                // A failed hardware-decode request is only logged; setup carries on.
                if (!mPlayerSDK.setHardDecode(mIport, 1)) {
                    Log.e(TAG, "setHardDecode failed");
                }
                if (!mPlayerSDK.play(mIport, mSurfaceView.getHolder())) {
                    Log.e(TAG, "play failed");
                    // The stream is already open here, so releasePort(true) closes it before
                    // freeing the port.
                    releasePort(true);
                    return;
                }
                if (mSurfaceView.isShown()) {
                    if (!mPlayerSDK.setVideoWindow(mIport, 0, mSurfaceView.getHolder())) {
                        Log.e(TAG, "Player setVideoWindow failed!");
                    }
                }
                // 开启声音
                if (flag && mPlayerSDK.playSoundShare(mIport)) {
                    Log.e(TAG, "Player 开启声音成功!");
                } else {
                    Log.e(TAG, "Player 开启声音失败!");
                }
            } else {
                releasePort(false);
            }
        } else {
            // A failed input is logged and that buffer is not resent.
            if (!mPlayerSDK.inputData(mIport, buffer, size)) {
                Log.e(TAG, "inputData failed with: " + mPlayerSDK.getLastError(mIport));
            }
        }
    }

    /**
     * Detaches the window, stops sound and playback, closes the stream and frees the port, in
     * that order. Returns false if nothing was playing or a step failed.
     */
    public static boolean stopPlay(SurfaceView mSurfaceView) {
        // With no port or no player there is nothing to stop. Each later step records a failure in
        // ok but still runs, so a failed stop does not keep the port from being freed.
        if (-1 == mIport || mPlayerSDK == null) {
            return false;
        }
        boolean ok = true;
        if (mSurfaceView.isShown()) {
            if (!mPlayerSDK.setVideoWindow(mIport, 0, null)) {
                Log.e(TAG, "Player setVideoWindow failed!");
                ok = false;
            }
        }
        mPlayerSDK.stopSound();
        if (!mPlayerSDK.stop(mIport)) {
            Log.e(TAG, "stop is failed!");
            ok = false;
        }
        if (!mPlayerSDK.closeStream(mIport)) {
            Log.e(TAG, "closeStream is failed!");
            ok = false;
        }
        if (!mPlayerSDK.freePort(mIport)) {
            Log.e(TAG, "freePort is failed!" + mIport);
            ok = false;
        }
        // Clearing the player makes processRealData reject data until initPlayer runs again.
        mPlayerSDK = null;
        mIport = -1;
        Log.e(TAG, "播放线程关闭！！");
        return ok;
    }
}
