package com.talsarel.teacher.modules.classroom.live.socket;

/**
 * Builds the chat packet of the live class: the classroom socket's chat packet (FLAG 12) for the
 * class timeTableId, ended by the packet end mark. Quotes and backslashes in the values are escaped.
 */
public class ChatInfoBuilder {

    public static final String END = "abcdefghijklmnopqrstuvwxyz\n";

    private static final ChatInfoBuilder instance = new ChatInfoBuilder();

    public static ChatInfoBuilder getInstance() {
        return instance;
    }

    public String getChatInfo(String timeTableId, String msg, String userId, String userName) {
        return "{'FLAG':'12','GID':'" + escape(timeTableId) + "','SUBJECT':{'CMD':'1','VOICETIME':'0','USERID':'" + escape(userId)
                + "','USERNICKNAME':'" + escape(userName) + "','MESSAGE':'" + escape(msg.replace("\n", "")) + "'}}" + END;
    }

    /** the join packet (FLAG 0, CMD 1: the class chat) of userId in class gid */
    public String getRegisterInfo(String gid, String userId) {
        return "{'FLAG':'0','GID':'" + escape(gid) + "','SUBJECT':'" + escape(userId) + "','CMD':'1'}" + END;
    }

    static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
