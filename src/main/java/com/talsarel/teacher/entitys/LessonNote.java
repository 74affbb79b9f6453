/*
 * Holds one note: author details, text, an optional voice recording, counters, and nested lists of
 * Pic and LessonComment objects. Every field except isPlay is private and goes through accessors;
 * isPlay is a public field with no getter or setter. Java serialization of a note also writes its
 * pics and comments. That works because both element types implement Serializable, as long as the
 * List implementation set here is serializable too.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂笔记 (讨论)
 */
public class LessonNote implements Serializable {

    private String id;
    private String userId;
    private String userNickName;
    private String userPicUrl;
    /**
     * The teacher flag is a String, so callers compare text rather than test a boolean. It is null
     * when unset.
     */
    private String isTeacher;
    private String content;
    private String createDate;
    private String voiceRecordUrl;
    private String voiceRecordTime;
    /**
     * praiseNum and commentNum are Strings. This class does not keep commentNum in step with the
     * size of comments, so the two can differ.
     */
    private String praiseNum;
    private String commentNum;
    private List<Pic> pics;
    private List<LessonComment> comments;
    /**
     * Public and not transient, so it starts false and is written out with the rest of the note.
     * It has no setter, so code changes it by assigning the field directly.
     */
    public boolean isPlay;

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

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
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

    public String getVoiceRecordUrl() {
        return voiceRecordUrl;
    }

    public void setVoiceRecordUrl(String voiceRecordUrl) {
        this.voiceRecordUrl = voiceRecordUrl;
    }

    public String getVoiceRecordTime() {
        return voiceRecordTime;
    }

    public void setVoiceRecordTime(String voiceRecordTime) {
        this.voiceRecordTime = voiceRecordTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public List<LessonComment> getComments() {
        return comments;
    }

    public void setComments(List<LessonComment> comments) {
        this.comments = comments;
    }
}
