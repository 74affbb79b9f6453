/*
 * Holds a student's name and picture under the underscore names stu_name and stu_pic, which the
 * accessors keep, plus a public isForFill flag that defaults to false and has no accessors.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 网络课程的学生
 */
public class NetCourseStudent implements Serializable {

    private String stu_name;
    private String stu_pic;
    public boolean isForFill;

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_pic() {
        return stu_pic;
    }

    public void setStu_pic(String stu_pic) {
        this.stu_pic = stu_pic;
    }
}
