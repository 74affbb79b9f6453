/*
 * Logs each connection event, tagged with the user id in brackets, then forwards it to the single
 * SocketDispatcher. States and packets go to the verbose log, errors to the error log.
 */
package com.talsarel.teacher.modules.classroom.live;

import com.talsarel.teacher.modules.classroom.live.log.LiveLog;
import com.talsarel.teacher.modules.classroom.live.socket.SocketDispatcher;

/**
 * What LiveSocketHelper's connection reports, passed on to SocketDispatcher.
 */
public class LiveConnectListener {

    private final String userId;

    public LiveConnectListener(String userId) {
        this.userId = userId;
    }

    public void onConnState(int state) {
        // The user id only tags the log line and is not passed on.
        LiveLog.v("[" + userId + "] socket state " + state);
        SocketDispatcher.instance().connState(state);
    }

    public void onConnectedError(Exception e) {
        LiveLog.e("[" + userId + "] socket error " + e);
        SocketDispatcher.instance().connectedError(e);
    }

    public void onPacket(String text) {
        LiveLog.v("[" + userId + "] packet " + text);
        SocketDispatcher.instance().dispatch(text);
    }
}
