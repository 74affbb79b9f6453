/*
 * Holds a single score as a String, null until set; callers must parse it before any arithmetic.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 网络课程成绩
 */
public class NetCourseScore implements Serializable {

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
