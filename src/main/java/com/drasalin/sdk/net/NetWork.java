/*
 * Holds one blocking TCP connection to a server and decodes its data as it arrives.
 * ConnectToServer opens the channel, connects and sends the device string in UTF-8.
 * StartRecvThread runs a loop that reads chunks of up to 50 KiB, wraps each one in a sliced
 * buffer, appends it to mListBuffer, and at once decodes and removes the head through
 * Decoder.processRealData. A read of zero or fewer bytes triggers reconnect, which tries
 * ConnectToServer up to three times. StopRecvThread and StopSocket end the loop and close the
 * channel separately.
 */
package com.drasalin.sdk.net;

import android.util.Log;
import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * socket
 */

public class NetWork {
    private static final String TAG = "NETWORK";

    /**
     * Each single call is synchronized, but a get(0) followed by remove(0) is not atomic as a
     * pair.
     */
    public static List<ByteBuffer> mListBuffer = Collections.synchronizedList(new ArrayList<ByteBuffer>());
    public static SocketChannel mClient = null;

    public static boolean mRunning = true;
    private static Thread mRecvThread = null;

    //连接服务器
    public static boolean ConnectToServer(String serverip, int serverport, String devicemsg) {
        // StopSocket sets mClient to null on success, so the recursive call goes straight to the
        // connect path. If the close fails, this returns false.
        if (mClient != null && mClient.isOpen()) {
            Log.e(TAG, "socket重新连接=====");
            if( StopSocket())
            {
                return ConnectToServer(serverip, serverport, devicemsg);
            }
            return false;
        }
        try {
            //连接服务器
            mClient = SocketChannel.open();

            //设置读取超时时间
            mClient.socket().setSoTimeout( 1000);
            // In blocking mode, connect returns only once connected or throws, so the
            // finishConnect check that follows normally returns true.
            mClient.configureBlocking(true);

            //将服务器地址封装
            InetSocketAddress servrAddr = new InetSocketAddress(serverip, serverport);
            //进行连接
            mClient.connect(servrAddr);


            //判断时候成功连接到服务器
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
        System.out.println("send: " + str);
        try {
            if (mClient != null) {
                ByteBuffer writeBuffer = ByteBuffer.allocate(1024);
                writeBuffer = ByteBuffer.wrap(str.getBytes("UTF-8"));
                // A blocking channel writes every remaining byte in one call. A null str throws
                // inside the try, is caught, and returns false.
                mClient.write(writeBuffer);
                writeBuffer.flip();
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


    //下开启接数据线程
    public static boolean StartRecvThread(final String serverip, final int serverport, final String devicemsg, final SurfaceView mSurfaceView) {
        // Only one receive thread at a time; returns false while one is held.
        if (mRecvThread == null) {
            // Reset here because StopRecvThread sets this field to false.
            mRunning = true;
            mRecvThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (mRunning && !Thread.currentThread().isInterrupted()) {
                        synchronized (NetWork.class) {
                            // A new 51200-byte buffer is made each pass, so earlier slices never
                            // share a backing array with later reads.
                            ByteBuffer Recvbuffer = ByteBuffer.allocate(1024 * 50);
                            try {

                                if (Recvbuffer != null && mClient.isConnected()) {
                                    Recvbuffer.clear();
                                    // read returns -1 at end of stream, otherwise the number of
                                    // bytes put at the start of the array.
                                    int size_recv = mClient.socket().getInputStream().read(Recvbuffer.array(), 0, Recvbuffer.capacity());
                                    Recvbuffer.flip();

                                    if (size_recv > 0) {
                                        Recvbuffer.position(0);
                                        Recvbuffer.limit(size_recv);

                                        // The slice's capacity equals size_recv, but array()
                                        // returns the whole backing array. For example, a
                                        // 3000-byte read passes the 51200-length array with size
                                        // 3000.
                                        ByteBuffer brb_temp = Recvbuffer.slice();

                                        //存入缓存
                                        mListBuffer.add(brb_temp);

                                        //解码
                                        if (!mListBuffer.isEmpty()) {
                                            // Decoding runs on this receive thread while the class
                                            // lock is held.
                                            Decoder.processRealData(mListBuffer.get(0).array(), mListBuffer.get(0).capacity(), mSurfaceView);
                                            mListBuffer.remove(0);
                                        }

                                    } else if (size_recv <= 0) {
                                        // size<0 maybe disconnected
                                        Log.e(TAG, "chenxiao =====size_recv <0====" + String.valueOf(size_recv));
                                        // A read of exactly 0 bytes also triggers a reconnect. The
                                        // loop then goes on whether or not the reconnect worked.
                                        reconnect(serverip, serverport, devicemsg);
                                    }
                                }
                            } catch (IOException exc) {
                                // The exception is only logged, and the loop tries to read again
                                // on its next pass.
                                Log.e(TAG, "chenxiao ====接收数据线程出现异常");
                            }
                        }
                    }
                }

            });
            mRecvThread.start();
            return true;
        } else return false;

    }

    //关闭网络连接线程
    public static boolean StopRecvThread() {
        if (mRecvThread != null) {
            mRecvThread.interrupt();
            // The loop checks mRunning and the interrupt at the top of each pass. StartRecvThread
            // sets mRunning back to true before starting a new thread; the old one still ends.
            mRunning = false;
            // Clearing the field lets StartRecvThread create a new thread.
            mRecvThread = null;
            System.out.println("=====mRunning= " + mRunning);
            Log.e(TAG, "接受数据线程已经关闭！！");
            return true;
        } else {
            Log.e(TAG, "接受数据线程为空，不需要关闭！！");
            // Returns true even when there was no thread to stop.
            return true;
        }
    }


    //关闭socket
    public static boolean StopSocket() {
        if (mClient != null) {
            try {
                // mClient is cleared only when the close succeeds; on an exception it keeps the
                // old channel.
                mClient.close();
                mClient = null;
                Log.e(TAG, "网络线程已经关闭！！");
                return true;
            } catch (IOException e) {
                Log.e(TAG, "socket关闭异常。");
                return false;
            }
        } else {
            Log.e(TAG, "socket不需要关闭。");
            return true;
        }

    }


    public static boolean pausePlay(int boPause) {
        return Decoder.pausePlay(boPause);
    }

    //重连
    private static boolean reconnect(String serverip, int serverport, String devicemsg) {

        //重连3次
        int count = 1;
        boolean flag = false;
        // count goes 1, 2, 3 and the loop stops at the first success. For example, if the first
        // two attempts fail and the third succeeds, the method returns true with count at 4.
        while (count < 4 && !flag) {
            System.out.printf("客户端正在尝试第%d次连接\n", count);
            flag = ConnectToServer(serverip, serverport, devicemsg);
            count++;
        }

        return flag;
    }
}
