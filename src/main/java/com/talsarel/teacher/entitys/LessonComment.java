/*
 * Holds one comment as six private String fields, each read and written through its own getter and
 * setter with no checks or conversion. Unset fields stay null.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 笔记或作业的一条评论
 */
public class LessonComment implements Serializable {

    private String id;
    private String content;
    /**
     * The date is kept exactly as the caller supplied it. Nothing here parses it or checks its
     * format, so any comparison or display formatting is left to the caller.
     */
    private String createDate;
    private String commentUserId;
    private String commentUserName;
    private String commentUserPicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserPicUrl() {
        return commentUserPicUrl;
    }

    public void setCommentUserPicUrl(String commentUserPicUrl) {
        this.commentUserPicUrl = commentUserPicUrl;
    }
}
