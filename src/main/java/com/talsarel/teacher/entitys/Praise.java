package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * This class is Serializable with no declared serialVersionUID, so the JVM computes one and member
 * changes break reading older serialized copies. addTime is a String, so ordering by it is textual
 * and nothing here parses it.
 */
public class Praise implements Serializable {
    private String academicPraiseId;
    private String addTime;
    private String courseId;
    private String id;
    /**
     * praiseUserId, praiseUserName and praiseUserPicUrl describe one user but have separate
     * setters. Updating one leaves the others unchanged, so change them together.
     */
    private String praiseUserId;
    private String praiseUserName;
    private String praiseUserPicUrl;

    /**
     * @return the academicPraiseId
     */
    public String getAcademicPraiseId() {
        return this.academicPraiseId;
    }

    /**
     * @return the addTime
     */
    public String getAddTime() {
        return this.addTime;
    }

    /**
     * @return the courseId
     */
    public String getCourseId() {
        return this.courseId;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return the praiseUserId
     */
    public String getPraiseUserId() {
        return this.praiseUserId;
    }

    /**
     * @return the praiseUserName
     */
    public String getPraiseUserName() {
        return this.praiseUserName;
    }

    /**
     * @return the praiseUserPicUrl
     */
    public String getPraiseUserPicUrl() {
        return this.praiseUserPicUrl;
    }

    /**
     * @param academicPraiseId the academicPraiseId to set
     */
    public void setAcademicPraiseId(final String academicPraiseId) {
        this.academicPraiseId = academicPraiseId;
    }

    /**
     * @param addTime the addTime to set
     */
    public void setAddTime(final String addTime) {
        this.addTime = addTime;
    }

    /**
     * @param courseId the courseId to set
     */
    public void setCourseId(final String courseId) {
        this.courseId = courseId;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param praiseUserId the praiseUserId to set
     */
    public void setPraiseUserId(final String praiseUserId) {
        this.praiseUserId = praiseUserId;
    }

    /**
     * @param praiseUserName the praiseUserName to set
     */
    public void setPraiseUserName(final String praiseUserName) {
        this.praiseUserName = praiseUserName;
    }

    /**
     * @param praiseUserPicUrl the praiseUserPicUrl to set
     */
    public void setPraiseUserPicUrl(final String praiseUserPicUrl) {
        this.praiseUserPicUrl = praiseUserPicUrl;
    }
}
