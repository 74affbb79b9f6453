/*
 * Holds a name and integralScore pair. The score is a String, so summing items means parsing each
 * one first.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 今日积分明细
 */
public class ScoreListItem implements Serializable {

    private String name;
    private String integralScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegralScore() {
        return integralScore;
    }

    public void setIntegralScore(String integralScore) {
        this.integralScore = integralScore;
    }
}
