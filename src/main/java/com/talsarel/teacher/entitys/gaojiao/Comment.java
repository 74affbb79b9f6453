/*
 * Holds one comment on a public-account message: its id, the author's id, nickname and picture,
 * the text and a creation date kept as a string. PublicOrgMsg holds a list of these, and a comment
 * has no field pointing back to its message, so it is only tied to one by being in that message's
 * list.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 公众号消息的评论
 */
public class Comment implements Serializable {

    private String id;
    private String userId;
    private String userNickName;
    private String userPicUrl;
    private String content;
    /**
     * Text, not a date type; comparing two comments by it compares strings unless the caller
     * parses them.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
