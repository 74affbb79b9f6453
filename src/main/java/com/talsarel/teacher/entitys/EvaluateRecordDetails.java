/*
 * Holds the detail of one evaluation entry: content text, a score string, a user nickname and
 * picture URL, and three media lists. Those lists are pictures, video thumbnails (also typed as
 * Pic) and YuXiVideo videos. The lists are stored and returned by reference, so changing a
 * returned list changes this object's state.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class EvaluateRecordDetails {

    private String content;
    private String score;
    private String userNickName;
    private String userPicUrl;
    private List<Pic> pics;
    /**
     * Reuses the Pic type; nothing here ties thumbnails to entries of videos by index, so any
     * pairing between the two lists depends on the code that fills them.
     */
    private List<Pic> videoThumbs;
    private List<YuXiVideo> videos;

    public String getContent() {
        return content;
    }

    /**
     * Returns null when setPics was never called, so callers should check before iterating.
     */
    public List<Pic> getPics() {
        return pics;
    }

    public String getScore() {
        return score;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public List<Pic> getVideoThumbs() {
        return videoThumbs;
    }

    public List<YuXiVideo> getVideos() {
        return videos;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public void setVideoThumbs(List<Pic> videoThumbs) {
        this.videoThumbs = videoThumbs;
    }

    public void setVideos(List<YuXiVideo> videos) {
        this.videos = videos;
    }

}
