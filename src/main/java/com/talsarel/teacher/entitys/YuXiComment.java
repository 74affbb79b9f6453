/*
 * Holds one comment: the author's id, name and picture URL, its text, three course-related ids, a
 * creation date and its own id. All are strings with getters and setters and no logic.
 */
package com.talsarel.teacher.entitys;

public class YuXiComment {

	private String commentUserId;
	private String commentUserName;
	private String commentUserPicUrl;
	private String content;
	private String courseEntryId;
	private String courseId;
	private String courseSchedId;
	/**
	 * createDate is text, and no date format is parsed or enforced.
	 */
	private String createDate;
	/**
	 * id identifies the comment itself. courseEntryId, courseId and courseSchedId are separate
	 * references, stored without any check that they belong together.
	 */
	private String id;
	public String getCommentUserId() {
		return commentUserId;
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
	public String getContent() {
		return content;
	}
	public String getCourseEntryId() {
		return courseEntryId;
	}
	public String getCourseId() {
		return courseId;
	}
	public String getCourseSchedId() {
		return courseSchedId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getId() {
		return id;
	}
	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
	public void setCommentUserPicUrl(String commentUserPicUrl) {
		this.commentUserPicUrl = commentUserPicUrl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCourseEntryId(String courseEntryId) {
		this.courseEntryId = courseEntryId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public void setCourseSchedId(String courseSchedId) {
		this.courseSchedId = courseSchedId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
