/*
 * Groups a course with its list of SubSubject entries, and each level has its own public selected
 * flag. Nothing here links the flags, so setting the outer one leaves every child flag unchanged.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 专业及其课程
 */
public class SubjectDict implements Serializable {

    private String priCode;
    private String courseId;
    private String courseName;
    private List<SubSubject> result;
    /**
     * Public with no accessors and false by default; because it is not transient, Java
     * serialization writes it along with the data fields.
     */
    public boolean selected;

    public String getPriCode() {
        return priCode;
    }

    public void setPriCode(String priCode) {
        this.priCode = priCode;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Null until setResult runs; returns the stored list, not a copy.
     */
    public List<SubSubject> getResult() {
        return result;
    }

    public void setResult(List<SubSubject> result) {
        this.result = result;
    }

    /**
     * Static nested type, so it holds no reference to an enclosing SubjectDict and serializes on
     * its own.
     */
    public static class SubSubject implements Serializable {

        private String subCode;
        private String subName;
        public boolean selected;

        public String getSubCode() {
            return subCode;
        }

        public void setSubCode(String subCode) {
            this.subCode = subCode;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }
    }
}
