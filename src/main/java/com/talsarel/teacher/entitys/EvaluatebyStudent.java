/*
 * Carries one evaluation setup as strings: begin and end dates, a comment count, a course UUID,
 * project, teacher and template IDs, and the template name. Each field has a getter and setter,
 * and the class is Serializable.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class EvaluatebyStudent implements Serializable{
    /**
     * Dates are plain strings with no enforced format, so checking that beginDate precedes endDate
     * must be done by the caller after parsing.
     */
    private String beginDate;
    /**
     * Held as text and never parsed or range-checked here.
     */
    private String commentNumber;
    private  String courseUuid;
    private  String endDate;
    private String projectId;
    private String teacherId;
    private String templateId;

    public String getBeginDate() {
        return beginDate;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Declared after its accessors; field position does not matter in Java, so getTemplateName and
     * setTemplateName work on it like any other field.
     */
    private String templateName;
}
