package com.drasalin.sdk;

import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.net.NetWork;

/**
 * 第一路流的入口：连接转发服务器、发送设备信息、接收并解码到 SurfaceView
 */
public class NetDecode {

    /**
     * Blocks while connecting, so callers run it off the main thread. The receive thread keeps
     * running while NetWork.mRunning is true.
     */
    public static boolean InitNetDecode(SurfaceView surfaceView, String serverip, int serverport, String devicemsg) {
        if (!Decoder.initPlayer()) {
            return false;
        }
        if (!NetWork.ConnectToServer(serverip, serverport, devicemsg)) {
            return false;
        }
        return NetWork.StartRecvThread(serverip, serverport, devicemsg, surfaceView);
    }

    /**
     * Stops the receive thread (this clears NetWork.mRunning), closes the socket and the player.
     */
    public static void StopNetDecode(SurfaceView surfaceView) {
        NetWork.StopRecvThread();
        NetWork.StopSocket();
        Decoder.stopPlay(surfaceView);
    }
}
