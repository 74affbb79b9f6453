/*
 * Signalling operations: invitations, with accept, reject and cancel keyed by inviteId; refreshes
 * of user status; and direct, group, whitelist and blacklist messages. Requests return only a
 * status, and their results arrive later through each EventHandler that was added. invite alone
 * returns an InviteResult, whose inviteId the cancel call then takes.
 */
package com.bravodex.fsp;

/**
 * 信令接口（FspEngine.getFspSignaling）：邀请、用户状态和消息。事件通过 EventHandler 回调。
 * 返回值 0 为成功，2 为引擎未初始化。
 */
public interface Dimensions {
    void addEventHandler(EventHandler handler);

    void removeEventHandler(EventHandler handler);

    InviteResult invite(String[] destUids, String content, String beabableId);

    int acceptInvite(String srcUid, int inviteId);

    int rejectInvite(String srcUid, int inviteId);

    int cancelInvite(int inviteId);

    int refreshAllUserStatus();

    int refreshUserStatus(String[] userList);

    int sendUserMsg(String destUserId, String content);

    int sendGroupMsg(String content);

    int sendWhiteListGroupMsg(String[] userList, String content);

    int sendBlackListGroupMsg(String[] userList, String content);
}
