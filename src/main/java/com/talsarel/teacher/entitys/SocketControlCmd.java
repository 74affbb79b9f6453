/*
 * Stream-control socket command: cmd holds one of the string codes declared below, while status,
 * the target device id and the subject object describe the user and stream it applies to.
 */
package com.talsarel.teacher.entitys;

/**
 * 流控制的操作数据·
 *
 */
public class SocketControlCmd extends BaseSocketCmd {

    /**
     * The codes are strings, not ints, so cmd must be compared with equals against these
     * constants.
     */
    public static final String CMD_ASK_FOR_SPEAK = "1";
    public static final String CMD_ALLOW_SPEAK = "2";
    public static final String CMD_REFUSE_SPEAK = "3";
    public static final String CMD_AUDIO_OPEN = "4";
    public static final String CMD_AUDIO_CLOSE = "5";
    public static final String CMD_VIDEO_OPEN = "6";
    public static final String CMD_VIDEO_CLOSE = "7";
    public static final String CMD_CANCEL_SPEAK = "8";       //取消申请发言
    public static final String CMD_REMOVE_ROOM = "9";       //将用户移除会议，学生直接退出

    public String cmd;    //操作的指令
    public String status;  //用户当前状态     0：离开 1：在线
    public String toUserID;       //针对用户的操作就不能在线有重复名字，设备唯一id
    public SocketControlSubject subject;    //流控制的操作

    public String getCmd() {
        return cmd;
    }

    public String getStatus() {
        return status;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
