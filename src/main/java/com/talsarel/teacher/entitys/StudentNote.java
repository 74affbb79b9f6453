/*
 * Holds one student note as plain serializable state: identifiers, the course and author it
 * belongs to, its text, an optional voice recording, attached pictures and praise and comment
 * counters. Every field has a paired getter and setter that store and return the value as given,
 * with no validation or conversion. Nothing is initialized, so each field reads null until its
 * setter runs.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 学生笔记
 */
public class StudentNote implements Serializable {

    /**
     * id and noteId are independent values; nothing here links one to the other or checks that
     * they differ.
     */
    private String id;
    private String noteId;
    private String noteType;
    private String courseId;
    private String courseName;
    private String userId;
    private String userNickName;
    private String userPicUrl;
    private String content;
    /**
     * The date stays text, so sorting notes by it compares strings, not times, unless the caller
     * parses it first.
     */
    private String createDate;
    private String voiceRecordUrl;
    private String voiceRecordTime;
    /**
     * picNum is kept apart from pics; no code here derives it from pics.size(), so the two can
     * disagree.
     */
    private String picNum;
    private List<Pic> pics;
    /**
     * Counters are strings; arithmetic needs Integer.parseInt first, e.g. "3" becomes 3, while
     * null or non-numeric text throws NumberFormatException.
     */
    private String praiseNum;
    private String commentNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes pictures changes this note.
     */
    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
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
}
