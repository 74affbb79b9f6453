/*
 * Pairs a courseSchedId with an evaluateScore held as a String, so numeric conversion and range
 * checks belong to the code that uses it.
 */
package com.talsarel.teacher.entitys.gaojiao;

public class Evaluate {
    private String courseSchedId;
    private String evaluateScore;

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }
}
