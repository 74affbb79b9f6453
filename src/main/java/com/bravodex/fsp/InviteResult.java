/*
 * Immutable pair returned by Dimensions.invite, tying the status to the new invite's id.
 */
package com.bravodex.fsp;

/**
 * invite 的结果：errCode 0 为成功（2 为引擎未初始化），inviteId 为这次邀请的编号
 */
public class InviteResult {
    public final int errCode;
    public final int inviteId;

    public InviteResult(int errCode, int inviteId) {
        this.errCode = errCode;
        this.inviteId = inviteId;
    }
}
