package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * This class is Serializable with no declared serialVersionUID, so a computed one applies and any
 * change to its members breaks reading older serialized copies. All fields are Strings and stay
 * null until set.
 */
public class PingJiaContent implements Serializable {
    private String activityId;
    private String class_id;
    private String class_name;
    private String course_id;
    private String course_name;
    private String evaluating_name;
    private String evaluating_type;
    /**
     * is_school is text, not a boolean, so a test must compare strings with equals and cope with
     * null when it was never assigned.
     */
    private String is_school;
    private String status_time;
    private String teacher_id;
    private String teacher_name;
    private String templet_content;
    private String templet_id;

    /**
     * For names starting with a lowercase letter followed by an uppercase one, the accessors keep
     * the lowercase e: geteDetailId and seteDetailId. Under JavaBeans naming these describe the
     * property "eDetailId". Renaming them to getEDetailId would describe "EDetailId" instead.
     */
    private String eDetailId;

    /**
     * eYear and eMD are stored apart, and nothing here combines them into one date. Code that
     * needs a full date must join them and handle either part being null.
     */
    private String eYear;

    private String eMD;

    /**
     * @return the activityId
     */
    public String getActivityId() {
        return activityId;
    }

    /**
     * @return the class_id
     */
    public String getClass_id() {
        return class_id;
    }

    /**
     * @return the class_name
     */
    public String getClass_name() {
        return class_name;
    }

    /**
     * @return the course_id
     */
    public String getCourse_id() {
        return course_id;
    }

    /**
     * @return the course_name
     */
    public String getCourse_name() {
        return course_name;
    }

    /**
     * @return the evaluating_name
     */
    public String getEvaluating_name() {
        return evaluating_name;
    }

    /**
     * @return the evaluating_type
     */
    public String getEvaluating_type() {
        return evaluating_type;
    }

    /**
     * @return the is_school
     */
    public String getIs_school() {
        return is_school;
    }

    /**
     * @return the status_time
     */
    public String getStatus_time() {
        return status_time;
    }

    /**
     * @return the teacher_id
     */
    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * @return the teacher_name
     */
    public String getTeacher_name() {
        return teacher_name;
    }

    /**
     * @return the templet_content
     */
    public String getTemplet_content() {
        return templet_content;
    }

    /**
     * @return the templet_id
     */
    public String getTemplet_id() {
        return templet_id;
    }

    public String geteDetailId() {
        return eDetailId;
    }

    public String geteMD() {
        return eMD;
    }

    public String geteYear() {
        return eYear;
    }

    /**
     * @param activityId the activityId to set
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * @param class_id the class_id to set
     */
    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * @param class_name the class_name to set
     */
    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * @param course_id the course_id to set
     */
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * @param course_name the course_name to set
     */
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    /**
     * @param evaluating_name the evaluating_name to set
     */
    public void setEvaluating_name(String evaluating_name) {
        this.evaluating_name = evaluating_name;
    }

    /**
     * @param evaluating_type the evaluating_type to set
     */
    public void setEvaluating_type(String evaluating_type) {
        this.evaluating_type = evaluating_type;
    }

    /**
     * @param is_school the is_school to set
     */
    public void setIs_school(String is_school) {
        this.is_school = is_school;
    }

    /**
     * @param status_time the status_time to set
     */
    public void setStatus_time(String status_time) {
        this.status_time = status_time;
    }

    /**
     * @param teacher_id the teacher_id to set
     */
    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * @param teacher_name the teacher_name to set
     */
    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * @param templet_content the templet_content to set
     */
    public void setTemplet_content(String templet_content) {
        this.templet_content = templet_content;
    }

    /**
     * @param templet_id the templet_id to set
     */
    public void setTemplet_id(String templet_id) {
        this.templet_id = templet_id;
    }

    public void seteDetailId(String eDetailId) {
        this.eDetailId = eDetailId;
    }

    public void seteMD(String eMD) {
        this.eMD = eMD;
    }

    public void seteYear(String eYear) {
        this.eYear = eYear;
    }

}
