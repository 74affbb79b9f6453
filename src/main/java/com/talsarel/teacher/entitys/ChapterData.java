/*
 * Plain holder for eight string fields of one record: its own id, a course id and a teacher id,
 * plus content, courseStatus, statusNum, jcNum and fz_id. No checks or conversions are applied.
 */
package com.talsarel.teacher.entitys;

public class ChapterData {
    private String id;
    private String content;
    /**
     * courseStatus and statusNum are separate strings with no link kept between them here, so
     * setting one leaves the other unchanged.
     */
    private String courseStatus;
    private String course_id;
    private String fz_id;
    private String jcNum;
    private String statusNum;
    private String teacher_id;

    public String getContent() {
        return content;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getFz_id() {
        return fz_id;
    }

    public String getId() {
        return id;
    }

    public String getJcNum() {
        return jcNum;
    }

    public String getStatusNum() {
        return statusNum;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setFz_id(String fz_id) {
        this.fz_id = fz_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJcNum(String jcNum) {
        this.jcNum = jcNum;
    }

    public void setStatusNum(String statusNum) {
        this.statusNum = statusNum;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
