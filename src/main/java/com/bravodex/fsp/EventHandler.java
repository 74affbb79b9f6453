/*
 * Receives signalling events: incoming invites, and the acceptance, rejection or cancellation of
 * invites, all keyed by inviteId. It also receives single user-status changes, the results of a
 * status refresh, and user or group messages together with the sender's id.
 */
package com.bravodex.fsp;

/**
 * 信令事件回调（Dimensions）
 */
public interface EventHandler {
    void onInviteIncome(String srcUid, int inviteId, String content, String extra);

    void onInviteAccepted(String userId, int inviteId);

    void onInviteRejected(String userId, int inviteId);

    void onInviteCancled(String srcUid, int inviteId, int cancelReason);

    void onUserStatusChange(UserStatus status);

    /** userStatus 为 null 表示没有结果 */
    void onRefreshUserStatusFinished(int inviteId, int result, UserStatus[] userStatus);

    void onUserMsgIncome(String srcUid, int msgType, String content);

    void onGroupMsgIncome(String srcUid, int userType, String content);
}
