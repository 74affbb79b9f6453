/*
 * Pairs a courseName with a list of nested QuestionRecord entries, each holding an id, a name, a
 * beginDate and three counts. The outer object only stores the list; it neither sorts nor totals
 * the records.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 一门课程的提问记录
 */
public class QuestionRecordByCourseId implements Serializable {

    private String courseName;
    /**
     * The getter hands out and the setter stores the same list instance, so edits through either
     * are shared. Null until set.
     */
    private List<QuestionRecord> questionRecordList;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<QuestionRecord> getQuestionRecordList() {
        return questionRecordList;
    }

    public void setQuestionRecordList(List<QuestionRecord> questionRecordList) {
        this.questionRecordList = questionRecordList;
    }

    public static class QuestionRecord implements Serializable {

        private String questionRecordId;
        private String questionName;
        private String beginDate;
        /**
         * The three counts are Strings, and no relation between them is enforced here. For
         * example, rightNum "3", errorNum "1" and spaceNum "2" add up to 6 only after each is
         * parsed.
         */
        private String rightNum;
        private String errorNum;
        private String spaceNum;

        public String getQuestionRecordId() {
            return questionRecordId;
        }

        public void setQuestionRecordId(String questionRecordId) {
            this.questionRecordId = questionRecordId;
        }

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getRightNum() {
            return rightNum;
        }

        public void setRightNum(String rightNum) {
            this.rightNum = rightNum;
        }

        public String getErrorNum() {
            return errorNum;
        }

        public void setErrorNum(String errorNum) {
            this.errorNum = errorNum;
        }

        public String getSpaceNum() {
            return spaceNum;
        }

        public void setSpaceNum(String spaceNum) {
            this.spaceNum = spaceNum;
        }
    }
}
