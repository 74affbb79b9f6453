/*
 * Immutable record of one user's status, delivered singly on a change or in arrays after a
 * refresh.
 */
package com.bravodex.fsp;

/**
 * 用户在线状态
 */
public class UserStatus {
    public final String userId;
    public final int status;
    public final String extraInfo;

    public UserStatus(String userId, int status, String extraInfo) {
        this.userId = userId;
        this.status = status;
        this.extraInfo = extraInfo;
    }
}
