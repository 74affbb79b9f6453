/*
 * Holds a course's activity summary as String totals plus a list of nested Data entries, each
 * entry carrying its own date, time, counts and rate. The outer object and each Data are filled
 * through setters and read through getters, and no field is computed from another. signRate is
 * stored, not derived from realSign and shouldSign, so it can disagree with them if they are set
 * from different sources.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class CourseLearningActiveData {

    private String allCount;
    private String classSize;
    /**
     * setData stores the caller's list reference without copying, and getData returns that same
     * reference, so changes made to the list after setting are visible through this object; the
     * field is null until set.
     */
    private List<Data> data;
    private String realSign;
    private String shouldSign;
    /**
     * Rates and counts are text. To compute a rate yourself, parse both values: for example,
     * realSign "45" over shouldSign "50" gives 0.9. Guard against a zero or null shouldSign.
     */
    private String signRate;
    private String stuCount;
    private String studyCount;

    public String getAllCount() {
        return allCount;
    }

    public String getClassSize() {
        return classSize;
    }

    public List<Data> getData() {
        return data;
    }

    public String getRealSign() {
        return realSign;
    }

    public String getShouldSign() {
        return shouldSign;
    }

    public String getSignRate() {
        return signRate;
    }

    public String getStuCount() {
        return stuCount;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setClassSize(String classSize) {
        this.classSize = classSize;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setRealSign(String realSign) {
        this.realSign = realSign;
    }

    public void setShouldSign(String shouldSign) {
        this.shouldSign = shouldSign;
    }

    public void setSignRate(String signRate) {
        this.signRate = signRate;
    }

    public void setStuCount(String stuCount) {
        this.stuCount = stuCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    /**
     * Data is a static nested class, so an entry can be created with new
     * CourseLearningActiveData.Data() without an outer instance.
     */
    public static class Data {
        private String count;
        private String date;
        private String realAnswerNum;
        /**
         * realRate sits beside realAnswerNum and shouldAnswerNum but is not computed from them
         * here.
         */
        private String realRate;
        private String shouldAnswerNum;
        private String time;

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public String getRealAnswerNum() {
            return realAnswerNum;
        }

        public String getRealRate() {
            return realRate;
        }

        public String getShouldAnswerNum() {
            return shouldAnswerNum;
        }

        public String getTime() {
            return time;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRealAnswerNum(String realAnswerNum) {
            this.realAnswerNum = realAnswerNum;
        }

        public void setRealRate(String realRate) {
            this.realRate = realRate;
        }

        public void setShouldAnswerNum(String shouldAnswerNum) {
            this.shouldAnswerNum = shouldAnswerNum;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
