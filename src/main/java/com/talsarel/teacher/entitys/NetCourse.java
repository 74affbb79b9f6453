package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * This class is Serializable with no declared serialVersionUID, so the JVM derives one from the
 * class shape, and any member change breaks reading older serialized copies. The fields are
 * declared after the accessors, which has no effect on behaviour or on serialization order.
 */
public class NetCourse implements Serializable {

    /**
     * @return the begin_date
     */
    public String getBegin_date() {
        return begin_date;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the course_name
     */
    public String getCourse_name() {
        return course_name;
    }

    /**
     * @return the end_date
     */
    public String getEnd_date() {
        return end_date;
    }

    /**
     * @return the grader_id
     */
    public String getGrader_id() {
        return grader_id;
    }

    /**
     * @return the isSelectCourse
     */
    public String getIsSelectCourse() {
        return isSelectCourse;
    }

    /**
     * @return the limit_number
     */
    public String getLimit_number() {
        return limit_number;
    }

    /**
     * @return the netCourseId
     */
    public String getNetCourseId() {
        return netCourseId;
    }

    /**
     * @return the pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @return the stuNum
     */
    public String getStuNum() {
        return stuNum;
    }

    /**
     * @return the teacher_id
     */
    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * @return the teacher_info
     */
    public String getTeacher_info() {
        return teacher_info;
    }

    /**
     * @return the teacher_name
     */
    public String getTeacher_name() {
        return teacher_name;
    }

    /**
     * @return the teacher_pic
     */
    public String getTeacher_pic() {
        return teacher_pic;
    }

    /**
     * @param begin_date the begin_date to set
     */
    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param course_name the course_name to set
     */
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    /**
     * @param end_date the end_date to set
     */
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * @param grader_id the grader_id to set
     */
    public void setGrader_id(String grader_id) {
        this.grader_id = grader_id;
    }

    /**
     * @param isSelectCourse the isSelectCourse to set
     */
    public void setIsSelectCourse(String isSelectCourse) {
        this.isSelectCourse = isSelectCourse;
    }

    /**
     * @param limit_number the limit_number to set
     */
    public void setLimit_number(String limit_number) {
        this.limit_number = limit_number;
    }

    /**
     * @param netCourseId the netCourseId to set
     */
    public void setNetCourseId(String netCourseId) {
        this.netCourseId = netCourseId;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @param stuNum the stuNum to set
     */
    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    /**
     * @param teacher_id the teacher_id to set
     */
    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * @param teacher_info the teacher_info to set
     */
    public void setTeacher_info(String teacher_info) {
        this.teacher_info = teacher_info;
    }

    /**
     * @param teacher_name the teacher_name to set
     */
    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * @param teacher_pic the teacher_pic to set
     */
    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    /**
     * begin_date and end_date are plain text. Nothing here parses them or checks that the end
     * comes after the beginning.
     */
    private String begin_date;
    private String content;
    private String course_name;
    private String end_date;
    private String grader_id;
    /**
     * isSelectCourse is a String, not a boolean, so a check must compare text with equals and
     * allow for null when it was never set.
     */
    private String isSelectCourse;
    /**
     * limit_number and stuNum are Strings. To compare enrolment against the limit, parse both
     * first, because String.compareTo puts "100" before "20". A null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String limit_number;
    private String netCourseId;
    private String pic;
    private String stuNum;
    private String teacher_id;
    private String teacher_info;
    private String teacher_name;
    private String teacher_pic;
}
