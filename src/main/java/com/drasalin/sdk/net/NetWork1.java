/*
 * Connects a blocking TCP SocketChannel to the server and sends the device message right after
 * connecting. One receive thread reads up to 50 KiB at a time and hands each read to
 * Decoder1.processRealData on that same thread. The channel, the running flag and the thread are
 * static, so the class holds one connection. On end of stream or a read error, the thread calls
 * reconnect, which tries ConnectToServer up to three times. The usual order is ConnectToServer,
 * StartRecvThread, and at the end StopRecvThread and StopSocket.
 */
package com.drasalin.sdk.net;

import android.util.Log;
import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder1;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * socket（第二路流）：与 NetWork 相同的连接与接收，收到的数据交给 Decoder1
 */

public class NetWork1 {
    private static final String TAG = "NETWORK1";

    public static SocketChannel mClient = null;

    /**
     * Volatile because callers write it and the receive thread reads it.
     */
    public static volatile boolean mRunning = true;
    /**
     * Non-null from StartRecvThread until StopRecvThread, which keeps a second receive thread from
     * starting.
     */
    private static Thread mRecvThread = null;

    //连接服务器
    public static boolean ConnectToServer(String serverip, int serverport, String devicemsg) {
        // An open socket is closed first, then the connect is tried again.
        if (mClient != null && mClient.isOpen()) {
            // StopSocket sets mClient to null, so the recursive call goes straight to the connect
            // path and recurses at most once. If closing fails, no connect is tried.
            Log.e(TAG, "socket重新连接=====");
            if (StopSocket()) {
                return ConnectToServer(serverip, serverport, devicemsg);
            }
            return false;
        }
        try {
            mClient = SocketChannel.open();
            // In blocking mode, connect returns only once connected or throws, and later reads
            // block until data arrives.
            mClient.configureBlocking(true);
            mClient.connect(new InetSocketAddress(serverip, serverport));
            if (mClient.finishConnect()) {
                //发送设备号码
                SendMessageToServer(devicemsg);
            } else {
                Log.e(TAG, "socket 未完成连接===");
            }
        } catch (IOException exc) {
            Log.e(TAG, "开启socket失败，请检查网络状况");
            return false;
        }
        Log.e(TAG, "开启socket成功=========");
        return true;
    }

    /**
     * 发送数据
     */
    public static boolean SendMessageToServer(String str) {
        try {
            if (mClient != null) {
                // A write on a blocking channel returns only after the whole buffer is written.
                mClient.write(ByteBuffer.wrap(str.getBytes("UTF-8")));
            } else {
                Log.e(TAG, "socket未初始化。");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "发送数据异常");
            return false;
        }
        return true;
    }

    //开启接收数据线程：每次读到的数据直接交给 Decoder1
    public static boolean StartRecvThread(final String serverip, final int serverport, final String devicemsg, final SurfaceView mSurfaceView) {
        if (mRecvThread != null) {
            return false;
        }
        // Reset here because an earlier StopRecvThread left it false.
        mRunning = true;
        mRecvThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (mRunning && !Thread.currentThread().isInterrupted()) {
                    // Each read and its decoding run under the class lock.
                    synchronized (NetWork1.class) {
                        // A fresh 51200-byte buffer for every read keeps the array handed to the
                        // decoder from being overwritten by the next read.
                        ByteBuffer recvBuffer = ByteBuffer.allocate(1024 * 50);
                        try {
                            if (mClient != null && mClient.isConnected()) {
                                int size_recv = mClient.read(recvBuffer);
                                if (size_recv > 0) {
                                    //解码
                                    Decoder1.processRealData(recvBuffer.array(), size_recv, mSurfaceView);
                                } else {
                                    // -1: the server closed the stream
                                    Log.e(TAG, "size_recv <0====" + size_recv);
                                    // With a non-empty buffer, a blocking read returns at least
                                    // one byte or -1, so this branch means end of stream.
                                    // reconnect swaps in a new mClient for the next pass.
                                    reconnect(serverip, serverport, devicemsg);
                                }
                            }
                        } catch (IOException exc) {
                            Log.e(TAG, "接收数据线程出现异常");
                            // An interrupt from StopRecvThread during a blocked read closes the
                            // interruptible channel and lands here; this check keeps that from
                            // triggering a reconnect.
                            if (!Thread.currentThread().isInterrupted()) {
                                reconnect(serverip, serverport, devicemsg);
                            }
                        }
                    }
                }
            }

        });
        mRecvThread.start();
        return true;
    }

    //关闭接收数据线程
    public static boolean StopRecvThread() {
        // Does not wait for the thread to end, and leaves the socket open for StopSocket.
        if (mRecvThread != null) {
            mRecvThread.interrupt();
            mRunning = false;
            mRecvThread = null;
            Log.e(TAG, "接受数据线程已经关闭！！");
        }
        return true;
    }

    //关闭socket
    public static boolean StopSocket() {
        if (mClient != null) {
            try {
                mClient.close();
                mClient = null;
                Log.e(TAG, "网络线程已经关闭！！");
                return true;
            } catch (IOException e) {
                Log.e(TAG, "socket关闭异常。");
                return false;
            }
        }
        return true;
    }

    public static boolean pausePlay(int boPause) {
        return Decoder1.pausePlay(boPause);
    }

    //重连3次
    private static boolean reconnect(String serverip, int serverport, String devicemsg) {
        boolean flag = false;
        // count runs 1, 2, 3, so there are at most three attempts, stopping at the first that
        // returns true.
        for (int count = 1; count < 4 && !flag; count++) {
            flag = ConnectToServer(serverip, serverport, devicemsg);
        }
        return flag;
    }
}
