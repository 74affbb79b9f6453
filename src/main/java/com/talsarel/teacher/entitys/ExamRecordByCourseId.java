/*
 * Groups a course name with the list of its quiz records. The nested ExamRecord holds one record's
 * id, name, question count and its average, highest and lowest scores.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 一门课程的测验记录
 */
public class ExamRecordByCourseId implements Serializable {

    private String courseName;
    /**
     * Serialized with the object, so the list itself and every element must be Serializable; an
     * ArrayList of ExamRecord meets this.
     */
    private List<ExamRecord> examRecordList;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<ExamRecord> getExamRecordList() {
        return examRecordList;
    }

    public void setExamRecordList(List<ExamRecord> examRecordList) {
        this.examRecordList = examRecordList;
    }

    /**
     * Static, so records can be created without an outer instance, and Serializable because they
     * travel inside examRecordList.
     */
    public static class ExamRecord implements Serializable {

        private String examRecordId;
        private String examName;
        private String questionNum;
        /**
         * Scores are strings, so comparing them as text puts "9" after "10"; parse them before
         * comparing or averaging.
         */
        private String avgScore;
        private String maxScore;
        private String minScore;

        public String getExamRecordId() {
            return examRecordId;
        }

        public void setExamRecordId(String examRecordId) {
            this.examRecordId = examRecordId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(String questionNum) {
            this.questionNum = questionNum;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getMinScore() {
            return minScore;
        }

        public void setMinScore(String minScore) {
            this.minScore = minScore;
        }
    }
}
