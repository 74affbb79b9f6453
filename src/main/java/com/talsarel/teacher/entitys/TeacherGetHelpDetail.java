/*
 * Serializable holder for two text fields, xInfo and yInfo, and a list of Detail entries that each
 * pair a timeStr with a currStus string. Getters and setters pass values straight through.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class TeacherGetHelpDetail implements Serializable{
    private String xInfo;
    private String yInfo;
    private List<Detail> xDetail;

    public String getYInfo() {
        return yInfo;
    }

    public void setYInfo(String yInfo) {
        this.yInfo = yInfo;
    }

    public String getXInfo() {
        return xInfo;
    }

    public void setXInfo(String xInfo) {
        this.xInfo = xInfo;
    }

    public List<Detail> getXDetail() {
        return xDetail;
    }

    public void setXDetail(List<Detail> xDetail) {
        this.xDetail = xDetail;
    }

    /**
     * Detail is Serializable as well, so entries in xDetail can travel with the outer object under
     * Java serialization.
     */
    public static class Detail implements Serializable {
        private String timeStr;
        private String currStus;

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getCurrStus() {
            return currStus;
        }

        public void setCurrStus(String currStus) {
            this.currStus = currStus;
        }
    }
}
