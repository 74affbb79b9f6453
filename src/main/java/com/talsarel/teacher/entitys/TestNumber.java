/*
 * Holds two counts as text, a total and a success count; a rate needs parsing first, e.g. "25" of
 * "40" gives 25 / 40.0 = 0.625.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 答题人数统计
 */
public class TestNumber implements Serializable {

    private String totalNum;
    private String successNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }
}
