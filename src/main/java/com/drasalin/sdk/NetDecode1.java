package com.drasalin.sdk;

import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder1;
import com.drasalin.sdk.net.NetWork1;

/**
 * 第二路流的入口：连接转发服务器、发送设备信息、接收并解码到 SurfaceView
 */
public class NetDecode1 {

    /**
     * Blocks while connecting, so callers run it off the main thread. The receive thread keeps
     * running while NetWork1.mRunning is true.
     */
    public static boolean InitNetDecode(SurfaceView surfaceView, String serverip, int serverport, String devicemsg) {
        if (!Decoder1.initPlayer()) {
            return false;
        }
        if (!NetWork1.ConnectToServer(serverip, serverport, devicemsg)) {
            return false;
        }
        return NetWork1.StartRecvThread(serverip, serverport, devicemsg, surfaceView);
    }

    /**
     * Stops the receive thread (this clears NetWork1.mRunning), closes the socket and the player.
     */
    public static void StopNetDecode(SurfaceView surfaceView) {
        NetWork1.StopRecvThread();
        NetWork1.StopSocket();
        Decoder1.stopPlay(surfaceView);
    }
}
