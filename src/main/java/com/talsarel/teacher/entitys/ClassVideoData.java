/*
 * Holds video totals as strings (count, download, play, share and times) plus a per-date list of
 * VideoList entries. Neither this class nor VideoList is Serializable.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class ClassVideoData {

    /**
     * videoCount is stored apart from videoList, so nothing here keeps it equal to the list size
     * or to the sum of the entry counts.
     */
    private String videoCount;
    private String videoDownload;
    /**
     * Null until setVideoList is called; the list is stored by reference, so later changes the
     * caller makes show through.
     */
    private List<VideoList> videoList;
    private String videoPlay;
    private String videoShare;
    private String videoTimes;

    public String getVideoCount() {
        return videoCount;
    }

    public String getVideoDownload() {
        return videoDownload;
    }

    public List<VideoList> getVideoList() {
        return videoList;
    }

    public String getVideoPlay() {
        return videoPlay;
    }

    public String getVideoShare() {
        return videoShare;
    }

    public String getVideoTimes() {
        return videoTimes;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoDownload(String videoDownload) {
        this.videoDownload = videoDownload;
    }

    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }

    public void setVideoPlay(String videoPlay) {
        this.videoPlay = videoPlay;
    }

    public void setVideoShare(String videoShare) {
        this.videoShare = videoShare;
    }

    public void setVideoTimes(String videoTimes) {
        this.videoTimes = videoTimes;
    }

    /**
     * Each entry pairs a date string with a count string; like the outer totals, the count is text
     * and needs parsing before any arithmetic.
     */
    public static class VideoList {
        private String count;
        private String date;

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
