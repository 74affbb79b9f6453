package com.talsarel.teacher.entitys;

/**
 * Unlike several sibling entities, this class does not implement Serializable, so Java
 * serialization cannot write it as it stands. Every field is a String that stays null until its
 * setter runs, and the getters return that null as is. Nothing here trims, checks or converts the
 * values, and every setter replaces its field outright.
 */
public class LoveCourseZuzhiInfo {
    private String courseId;
    private String courseLogo;
    private String courseName;
    private String courseSchool;
    private String courseTeacher;
    private String courseType;
    /**
     * createDate is held as text and nothing here parses it, so its format is whatever the caller
     * supplies.
     */
    private String createDate;
    private String id;
    /**
     * The one, two and three levels each come as an id/name pair, but each field has its own
     * setter. Setting an id without its name leaves the pair mismatched, and nothing here keeps
     * them in step. Callers that update one level should set both halves together.
     */
    private String oneId;
    private String oneName;
    private String threeId;
    private String threeName;
    private String twoId;
    private String twoName;

    /**
     * @return the courseId
     */
    public String getCourseId() {
        return this.courseId;
    }

    /**
     * @return the courseLogo
     */
    public String getCourseLogo() {
        return this.courseLogo;
    }

    /**
     * @return the courseName
     */
    public String getCourseName() {
        return this.courseName;
    }

    /**
     * @return the courseSchool
     */
    public String getCourseSchool() {
        return this.courseSchool;
    }

    /**
     * @return the courseTeacher
     */
    public String getCourseTeacher() {
        return this.courseTeacher;
    }

    /**
     * @return the courseType
     */
    public String getCourseType() {
        return this.courseType;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return this.createDate;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return the oneId
     */
    public String getOneId() {
        return this.oneId;
    }

    /**
     * @return the oneName
     */
    public String getOneName() {
        return this.oneName;
    }

    /**
     * @return the threeId
     */
    public String getThreeId() {
        return this.threeId;
    }

    /**
     * @return the threeName
     */
    public String getThreeName() {
        return this.threeName;
    }

    /**
     * @return the twoId
     */
    public String getTwoId() {
        return this.twoId;
    }

    /**
     * @return the twoName
     */
    public String getTwoName() {
        return this.twoName;
    }

    /**
     * @param courseId the courseId to set
     */
    public void setCourseId(final String courseId) {
        this.courseId = courseId;
    }

    /**
     * @param courseLogo the courseLogo to set
     */
    public void setCourseLogo(final String courseLogo) {
        this.courseLogo = courseLogo;
    }

    /**
     * @param courseName the courseName to set
     */
    public void setCourseName(final String courseName) {
        this.courseName = courseName;
    }

    /**
     * @param courseSchool the courseSchool to set
     */
    public void setCourseSchool(final String courseSchool) {
        this.courseSchool = courseSchool;
    }

    /**
     * @param courseTeacher the courseTeacher to set
     */
    public void setCourseTeacher(final String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    /**
     * @param courseType the courseType to set
     */
    public void setCourseType(final String courseType) {
        this.courseType = courseType;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(final String createDate) {
        this.createDate = createDate;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param oneId the oneId to set
     */
    public void setOneId(final String oneId) {
        this.oneId = oneId;
    }

    /**
     * @param oneName the oneName to set
     */
    public void setOneName(final String oneName) {
        this.oneName = oneName;
    }

    /**
     * @param threeId the threeId to set
     */
    public void setThreeId(final String threeId) {
        this.threeId = threeId;
    }

    /**
     * @param threeName the threeName to set
     */
    public void setThreeName(final String threeName) {
        this.threeName = threeName;
    }

    /**
     * @param twoId the twoId to set
     */
    public void setTwoId(final String twoId) {
        this.twoId = twoId;
    }

    /**
     * @param twoName the twoName to set
     */
    public void setTwoName(final String twoName) {
        this.twoName = twoName;
    }
}
