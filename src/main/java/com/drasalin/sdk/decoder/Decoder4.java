/*
 * Plays a network stream on a SurfaceView through a shared Player. A single background thread
 * takes buffers in order from NetWork4.mListBuffer and hands each to processRealData. On the first
 * buffer, processRealData gets a port, opens the stream and starts playback; after that it feeds
 * buffers to inputData. The state lives in static fields: initPlayer must set mPlayerSDK before
 * any buffer arrives. stopPlay interrupts the thread and tears the port down, then clears
 * mPlayerSDK and mIport.
 */
package com.drasalin.sdk.decoder;

import android.util.Log;
import android.view.SurfaceView;

import com.drasalin.sdk.net.NetWork4;

import org.MediaPlayer.PlayM4.Player;

/**
 * 解码播放数据
 */

public class Decoder4 {
    private static final String TAG = "Decoder4";
    /**
     * Set by initPlayer; processRealData uses it without a null check.
     */
    public static Player mPlayerSDK;
    /**
     * -1 means no port is held, and processRealData takes any negative value as "not opened yet".
     */
    public static int mIport = -1;

    /**
     * When false, playSoundShare is skipped and the failure message is logged instead.
     */
    public static boolean flag = true;
    public static Thread mProcessThread;  //处理数据线程
    public static final Object mLock1 = new Object();  //锁


    //开启解析数据线程
    public static boolean StartProcDataThread(SurfaceView mSurfaceView) {
        // Returns false whenever a thread object is already held; nothing shown resets this field
        // to null.
        if (mProcessThread == null) {
            mProcessThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("StartProcDataThread");

                    // The lock is taken once and held for the whole life of the loop, not for each
                    // buffer.
                    synchronized (mLock1) {
                        // The loop polls without sleeping and ends only when stopPlay interrupts
                        // this thread.
                        while (!Thread.currentThread().isInterrupted()) {
                            if (!NetWork4.mListBuffer.isEmpty()) {
                                System.out.printf("111111111111111111111111111111=%d\n", NetWork4.mListBuffer.size());
                                // The buffer at index 0 is processed and then removed, so buffers
                                // are played in the order they were added.
                                processRealData(NetWork4.mListBuffer.get(0).array(), NetWork4.mListBuffer.get(0).capacity(), mSurfaceView);
                                NetWork4.mListBuffer.remove(0);
                                System.out.printf("====222222222222222222222222===%d\n", NetWork4.mListBuffer.size());
                            }
                        }
                    }

                }
            });

            mProcessThread.start();
            return true;
        } else {
            System.out.println("StartProcDataThread出现异常");
            return false;
        }
    }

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
     * The pause value is passed through unchanged; returns false if no player instance is held.
     */
    public static boolean pausePlay(int pause) {
        if (mPlayerSDK != null) {
            boolean ret = mPlayerSDK.pause(mIport, pause);
            return ret;
        } else {
            return false;
        }
    }


    //播放数据
    public static void processRealData(byte[] buffer, int size, SurfaceView mSurfaceView) {
        // The first buffer opens the stream and starts playback. Later buffers go to inputData. A
        // failed openStream frees the port; any other failure after getPort leaves mIport set, so
        // later buffers still go to inputData.
        if (mIport < 0) {
            mIport = mPlayerSDK.getPort();
            if (mIport == -1) {
                Log.e(TAG, "getPort is failed with: " + mPlayerSDK.getLastError(mIport));
                return;
            }
            Log.i(TAG, "getPort succ with: " + mIport);

            // A first buffer of size 0 keeps the port but opens nothing, so the next buffer goes
            // straight to inputData.
            if (size > 0) {
                if (!mPlayerSDK.setStreamOpenMode(mIport, 0)) {
                    Log.e(TAG, "setStreamOpenMode failed");
                    return;
                }

                if (!mPlayerSDK.setSecretKey(mIport, 1, "SECRET_KEY_PLACEHOLDER".getBytes(), 128)) {
                    Log.e(TAG, "setSecretKey failed");
                    return;
                }

                // The first buffer is passed to openStream, and the last argument is 10 * 1024 *
                // 1024 = 10485760 bytes.
                if (!mPlayerSDK.openStream(mIport, buffer, size, 10 * 1024 * 1024)) {
                    Log.e(TAG, "openStream failed");
                    mPlayerSDK.freePort(mIport);
                    mIport = -1;
                    return;
                }

                // A hard decode failure is only logged, and playback setup goes on.
                if (!mPlayerSDK.setHardDecode(mIport, 1)) {
                    Log.e(TAG, "setHardDecode failed");
                }

                if (!mPlayerSDK.play(mIport, mSurfaceView.getHolder())) {
                    Log.e(TAG, "play failed");
                    return;
                }
                // The video window is bound only while the surface is visible.
                if (mPlayerSDK != null) {
                    if (mSurfaceView.isShown()) {
                        if (mPlayerSDK.setVideoWindow(mIport, 0, mSurfaceView.getHolder()) == false) {
                            Log.e(TAG, "Player setVideoWindow failed!");
                        }
                    }
                }



                // 开启声音
                if (flag && mPlayerSDK.playSoundShare(mIport)) {
                    Log.e(TAG, "Player 开启声音成功!");
                } else {
                    Log.e(TAG, "Player 开启声音失败!");
                }

            }

        } else {
            // A failed buffer is logged and dropped; the port stays open for the next one.
            if (!mPlayerSDK.inputData(mIport, buffer, size)) {
                System.out.printf("----------处理出现异常\n");
                Log.e(TAG, "inputData failed with: " + mPlayerSDK.getLastError(mIport));
            }
        }

    }


    public static boolean stopPlay(SurfaceView mSurfaceView) {
        if (mProcessThread != null) {
            mProcessThread.interrupt();
        }

        // The thread has already been interrupted at this point, even when no port was opened.
        if (-1 == mIport) {
            return false;
        }

        {
            if (mPlayerSDK != null) {
                if (mSurfaceView.isShown()) {
                    if (mPlayerSDK.setVideoWindow(mIport, 0, null) == false) {
                        Log.e(TAG, "Player setVideoWindow failed!");
                        return false;
                    }
                }
            }
        }

        // The result of stopSound is ignored.
        mPlayerSDK.stopSound();

        if (!mPlayerSDK.stop(mIport)) {
            Log.e(TAG, "stop is failed!");
            return false;
        }

        if (!mPlayerSDK.closeStream(mIport)) {
            Log.e(TAG, "closeStream is failed!");
            return false;
        }

        // Any failed step returns false and leaves mIport and mPlayerSDK as they are.
        if (!mPlayerSDK.freePort(mIport)) {
            Log.e(TAG, "freePort is failed!" + mIport);
            return false;
        }
        // After a full stop, initPlayer must run again before anything is played.
        mPlayerSDK = null;
        mIport = -1;
        Log.e(TAG, "播放线程关闭！！");

        return true;
    }
}
