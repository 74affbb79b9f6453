/*
 * Holds one evaluation record for a course session: identifiers, name, score and content text, an
 * optional voice recording path and length, and lists of pictures, video thumbnails and videos.
 * All scalar values are Strings and all fields start null. The setters store what they are given
 * and the getters return it unchanged, with list references shared rather than copied.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every field, including the three lists. It
 * throws NotSerializableException if any list element's class does not implement Serializable.
 */
public class Evaluate implements Serializable {

    private String id;
    private String evaluateId;
    private String name;
    /**
     * score and evaluateScore below are separate fields, and setting one does not change the
     * other.
     */
    private String score;
    private String content;
    private String courseId;
    private String courseSchedId;
    private String voiceRecordUrl;           //语音路径
    private String voiceRecordTime;          //语音时长
    /**
     * pics and videoThumbs share the element type Pic but are different lists, so a thumbnail
     * added to one does not appear in the other.
     */
    private List<Pic> pics;
    private List<Pic> videoThumbs;
    private List<YuXiVideo> videos;
    private String evaluateScore;            //课堂评价得分

    public String getId() {
        return id;
    }

    public String getEvaluateId() {
        return evaluateId;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public String getVoiceRecordUrl() {
        return voiceRecordUrl;
    }

    public String getVoiceRecordTime() {
        return voiceRecordTime;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public List<Pic> getVideoThumbs() {
        return videoThumbs;
    }

    public List<YuXiVideo> getVideos() {
        return videos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public void setVoiceRecordUrl(String voiceRecordUrl) {
        this.voiceRecordUrl = voiceRecordUrl;
    }

    public void setVoiceRecordTime(String voiceRecordTime) {
        this.voiceRecordTime = voiceRecordTime;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public void setVideoThumbs(List<Pic> videoThumbs) {
        this.videoThumbs = videoThumbs;
    }

    public void setVideos(List<YuXiVideo> videos) {
        this.videos = videos;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }
}
