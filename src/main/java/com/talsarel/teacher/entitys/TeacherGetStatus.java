/*
 * Carries a color string and an int count of people who do not understand; the count defaults to
 * 0, so an unset count cannot be told apart from a real zero.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 课堂状态灯与听不懂人数
 */
public class TeacherGetStatus implements Serializable {

    private String color;
    private int noUnderstandNum;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNoUnderstandNum() {
        return noUnderstandNum;
    }

    public void setNoUnderstandNum(int noUnderstandNum) {
        this.noUnderstandNum = noUnderstandNum;
    }
}
