/*
 * Holds one preview or homework item: its author, text, schedule, submission counters, voice
 * recording and attached pictures, video thumbnails, videos, documents, comments and tasks. Every
 * collection is a List that stays null until its setter runs, and each getter returns the same
 * list reference that was stored. Counts and dates are strings passed through unchanged. Two
 * public booleans sit outside the accessor pattern and default to false.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 预习或作业
 */
public class YuXi implements Serializable {

    private String id;
    private String userId;
    private String userNickName;
    private String userPicUrl;
    private String content;
    /**
     * createDate and addTime are separate text values; nothing here relates one to the other.
     */
    private String createDate;
    private String addTime;
    /**
     * openDate and endDate are unchecked text, and openStatus is stored on its own rather than
     * derived from them, so it can contradict the dates.
     */
    private String openDate;
    private String endDate;
    private String openStatus;
    /**
     * The underscore carries into the accessors getIs_fz and setIs_fz; renaming only the field or
     * only the accessors leaves the two names out of step.
     */
    private String is_fz;
    /**
     * Counters are text, so adding "12" and "3" directly gives "123"; parse them first. Nothing
     * checks that submitNum, notSubmitNum and pgNum agree with each other.
     */
    private String submitNum;
    private String notSubmitNum;
    private String pgNum;
    private String voiceRecordUrl;
    private String voiceRecordTime;
    private List<Pic> pics;
    /**
     * Thumbnails are a separate List<Pic> from videos, and nothing keeps the two lists the same
     * length or order.
     */
    private List<Pic> videoThumbs;
    private List<YuXiVideo> videos;
    private List<YuXiDocument> documents;
    private List<LessonComment> comments;
    /**
     * Kept apart from comments; no code here sets it from comments.size(), so the two can differ.
     */
    private String commentNum;
    private List<Tasks> tasks;
    /**
     * isShow and isPlay are public with no accessors, default to false and, not being transient,
     * are written by Java serialization.
     */
    public boolean isShow;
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getIs_fz() {
        return is_fz;
    }

    public void setIs_fz(String is_fz) {
        this.is_fz = is_fz;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getNotSubmitNum() {
        return notSubmitNum;
    }

    public void setNotSubmitNum(String notSubmitNum) {
        this.notSubmitNum = notSubmitNum;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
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

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public List<Pic> getVideoThumbs() {
        return videoThumbs;
    }

    public void setVideoThumbs(List<Pic> videoThumbs) {
        this.videoThumbs = videoThumbs;
    }

    public List<YuXiVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<YuXiVideo> videos) {
        this.videos = videos;
    }

    public List<YuXiDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<YuXiDocument> documents) {
        this.documents = documents;
    }

    public List<LessonComment> getComments() {
        return comments;
    }

    public void setComments(List<LessonComment> comments) {
        this.comments = comments;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public List<Tasks> getTasks() {
        return tasks;
    }

    public void setTasks(List<Tasks> tasks) {
        this.tasks = tasks;
    }
}
