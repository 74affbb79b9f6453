package com.talsarel.teacher.modules.classroom.live.socket;

import com.talsarel.teacher.entitys.ResearchChat;
import com.talsarel.teacher.entitys.ResearchError;
import com.talsarel.teacher.entitys.SocketControlCmd;
import com.talsarel.teacher.entitys.SocketMainScreenCmd;
import com.talsarel.teacher.entitys.SocketRegisteredReturnInfo;
import com.talsarel.teacher.entitys.SocketResourceCmd;
import com.talsarel.teacher.modules.classroom.linofclass.bean.ResearchScreenShare;
import com.talsarel.teacher.modules.classroom.linofclass.bean.ResearchWholeSilent;

/**
 * What the live class socket reports, one method per kind; the screens override what they use.
 * SocketDispatcher calls these on the socket's reader thread.
 */
public abstract class SocketEventAdapter {

    /** 0 connecting, 1 connected, 2 reconnecting, 4 closed, -1 idle */
    public void onConnState(int connEvent) {
    }

    /** connected: time to register in the class */
    protected void onRegister() {
    }

    protected void onRegistered(SocketRegisteredReturnInfo registeredInfo) {
    }

    protected void onChat(ResearchChat researchChat) {
    }

    protected void onControlCmd(SocketControlCmd controlCmd) {
    }

    protected void onResearchError(ResearchError error) {
    }

    protected void onWholeSilent(ResearchWholeSilent silent) {
    }

    protected void onMainScreenChange(SocketMainScreenCmd mainScreenCmd) {
    }

    protected void onResource(SocketResourceCmd resCmd) {
    }

    protected void onScreenShare(ResearchScreenShare screenShare) {
    }

    public void onConnectedError(Exception e) {
    }
}
