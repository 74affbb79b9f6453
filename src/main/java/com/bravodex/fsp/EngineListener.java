/*
 * Callbacks for the engine session: the results of login and of joining or leaving a group,
 * connection and group-ready events, refreshes of group membership, and per-user and per-video
 * events from remote users.
 */
package com.bravodex.fsp;

/**
 * 引擎事件回调（登录、组、远端用户和视频）
 */
public interface EngineListener {
    void onLoginResult(int errCode);

    void onJoinGroupResult(int errCode);

    void onLeaveGroupResult(int errCode);

    /** eventType 1、2 为连接状态，3 为组已就绪 */
    void onFspEvent(int eventType, int errCode);

    void onGroupUsersRefreshed(String[] userIds);

    void onRemoteUserEvent(String userId, int eventType);

    /** eventType 1 为视频已关闭 */
    void onRemoteVideoEvent(String userId, String videoId, int eventType);
}
