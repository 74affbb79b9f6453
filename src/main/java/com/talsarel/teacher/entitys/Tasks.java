/*
 * Holds one posted item: strings for its text, voice recording, author, course and counts, plus
 * lists of pictures, video thumbnails, videos, documents and comments. It implements Serializable,
 * so the whole graph, lists included, is written when an instance is serialized. Apart from the
 * public isPlay flag, every field is private behind a getter and setter with no logic.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class Tasks implements Serializable {
	/**
	 * Public and outside the getter/setter pattern; a new instance starts at false.
	 */
	public boolean isPlay;
	private String content;
	private String voiceRecordTime;
	private String createDate;
	private String userNickName;
	/**
	 * commentNum and picNum are strings set on their own, not derived from comments.size() or
	 * pics.size(), so a count and its list can disagree.
	 */
	private String commentNum;
	private String picNum;
	private String id;
	private String courseName;
	private String courseSchedId;
	private String userId;
	private String courseId;
	private String voiceRecordUrl;
	private String userPicUrl;
	/**
	 * Serializing a Tasks succeeds only if each non-null list and all of its elements are
	 * serializable. Each list is null until its setter runs.
	 */
	private List<Pic> pics;
	/**
	 * videoThumbs reuses the Pic type, so thumbnails and pictures share one element type.
	 */
	private List<Pic> videoThumbs;
	private List<YuXiVideo> videos;
	private List<YuXiDocument> documents;
	private List<LessonComment> comments;
	
	public String getCommentNum() {
		return commentNum;
	}
	public List<LessonComment> getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public String getCourseId() {
		return courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCourseSchedId() {
		return courseSchedId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public List<YuXiDocument> getDocuments() {
		return documents;
	}
	public String getId() {
		return id;
	}
	public String getPicNum() {
		return picNum;
	}
	public List<Pic> getPics() {
		return pics;
	}
	public String getUserId() {
		return userId;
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
	public String getVoiceRecordTime() {
		return voiceRecordTime;
	}
	public String getVoiceRecordUrl() {
		return voiceRecordUrl;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public void setComments(List<LessonComment> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCourseSchedId(String courseSchedId) {
		this.courseSchedId = courseSchedId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDocuments(List<YuXiDocument> documents) {
		this.documents = documents;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}
	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	public void setVoiceRecordTime(String voiceRecordTime) {
		this.voiceRecordTime = voiceRecordTime;
	}
	public void setVoiceRecordUrl(String voiceRecordUrl) {
		this.voiceRecordUrl = voiceRecordUrl;
	}
	
}
