/*
 * Carries one scored item as three strings (kpiId, kpiContent and score) with getters and setters,
 * and is Serializable.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class EvaluateDetails implements Serializable {

    private String kpiContent;
    private String kpiId;
    /**
     * Stored as text, so any arithmetic needs parsing first, which must handle null or non-numeric
     * values.
     */
    private String score;

    public String getKpiContent() {
        return kpiContent;
    }

    public String getKpiId() {
        return kpiId;
    }

    public String getScore() {
        return score;
    }

    public void setKpiContent(String kpiContent) {
        this.kpiContent = kpiContent;
    }

    public void setKpiId(String kpiId) {
        this.kpiId = kpiId;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
