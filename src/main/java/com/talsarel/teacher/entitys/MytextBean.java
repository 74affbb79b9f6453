package com.talsarel.teacher.entitys;

/**
 * This class is not Serializable. Its fields are public and also have accessors, so either path
 * changes the same state.
 */
public class MytextBean {
    public String id;
    public String name;
    /**
     * Counts and scores are kept as Strings. A total must parse them first: "10" questions at "2"
     * points gives 20 only after Integer.parseInt. A null or non-numeric value throws
     * NumberFormatException there.
     */
    public String singleNum;
    public String singleScore;
    /**
     * checkboxNum and checkboxScore pair up the same way as singleNum and singleScore, and they
     * need the same parsing before any sum.
     */
    public String checkboxNum;
    public String checkboxScore;
    public String teacherTagId;
    public String examTime;
    public String priSubjectCode;
    public String subSubjectCode;

    /**
     * @return the checkboxNum
     */
    public String getCheckboxNum() {
        return this.checkboxNum;
    }

    /**
     * @return the checkboxScore
     */
    public String getCheckboxScore() {
        return this.checkboxScore;
    }

    /**
     * @return the examTime
     */
    public String getExamTime() {
        return this.examTime;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the priSubjectCode
     */
    public String getPriSubjectCode() {
        return this.priSubjectCode;
    }

    /**
     * @return the singleNum
     */
    public String getSingleNum() {
        return this.singleNum;
    }

    /**
     * @return the singleScore
     */
    public String getSingleScore() {
        return this.singleScore;
    }

    /**
     * @return the subSubjectCode
     */
    public String getSubSubjectCode() {
        return this.subSubjectCode;
    }

    /**
     * @return the teacherTagId
     */
    public String getTeacherTagId() {
        return this.teacherTagId;
    }

    /**
     * @param checkboxNum the checkboxNum to set
     */
    public void setCheckboxNum(final String checkboxNum) {
        this.checkboxNum = checkboxNum;
    }

    /**
     * @param checkboxScore the checkboxScore to set
     */
    public void setCheckboxScore(final String checkboxScore) {
        this.checkboxScore = checkboxScore;
    }

    /**
     * @param examTime the examTime to set
     */
    public void setExamTime(final String examTime) {
        this.examTime = examTime;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param priSubjectCode the priSubjectCode to set
     */
    public void setPriSubjectCode(final String priSubjectCode) {
        this.priSubjectCode = priSubjectCode;
    }

    /**
     * @param singleNum the singleNum to set
     */
    public void setSingleNum(final String singleNum) {
        this.singleNum = singleNum;
    }

    /**
     * @param singleScore the singleScore to set
     */
    public void setSingleScore(final String singleScore) {
        this.singleScore = singleScore;
    }

    /**
     * @param subSubjectCode the subSubjectCode to set
     */
    public void setSubSubjectCode(final String subSubjectCode) {
        this.subSubjectCode = subSubjectCode;
    }

    /**
     * @param teacherTagId the teacherTagId to set
     */
    public void setTeacherTagId(final String teacherTagId) {
        this.teacherTagId = teacherTagId;
    }

    @Override
    public String toString() {
        // The output leaves out singleScore and checkboxScore, so logged text shows counts but no
        // scores. Unset fields print as "null".
        return "MytextBean [id=" + this.id + ", name=" + this.name + ", singleNum=" + this.singleNum + ", checkboxNum=" + this.checkboxNum
                + ", teacherTagId=" + this.teacherTagId + ", examTime=" + this.examTime + ", priSubjectCode=" + this.priSubjectCode
                + ", subSubjectCode=" + this.subSubjectCode + "]";
    }
}
