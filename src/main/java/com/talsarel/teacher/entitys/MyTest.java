/*
 * Holds a name, examTime, and count-and-score pairs for the single, checkbox and subjective
 * groups, plus an array of Exam entries and a List of nested QuestionList entries. Every count and
 * score is a String, so any total is computed by the caller after parsing. For example, singleNum
 * "10" with singleScore "2" gives 20 only once both are parsed as numbers. examList is public and
 * also has accessors, so both paths share one array reference.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷: 题型数量与分值、题目列表
 */
public class MyTest implements Serializable {

    private String name;
    /**
     * Kept as text, with no unit or format enforced here.
     */
    private String examTime;
    private String singleNum;
    /**
     * Adding without parsing concatenates: "10" + "2" in Java gives "102". Parse with
     * Integer.parseInt or similar before any arithmetic, and expect NumberFormatException on null
     * or non-numeric text.
     */
    private String singleScore;
    private String checkboxNum;
    private String checkboxScore;
    private String subjectiveNum;
    private String subjectiveScore;
    /**
     * The array field is left public alongside its getter and setter, and it is null until set.
     */
    public Exam[] examList;
    private List<QuestionList> questionList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getSingleNum() {
        return singleNum;
    }

    public void setSingleNum(String singleNum) {
        this.singleNum = singleNum;
    }

    public String getSingleScore() {
        return singleScore;
    }

    public void setSingleScore(String singleScore) {
        this.singleScore = singleScore;
    }

    public String getCheckboxNum() {
        return checkboxNum;
    }

    public void setCheckboxNum(String checkboxNum) {
        this.checkboxNum = checkboxNum;
    }

    public String getCheckboxScore() {
        return checkboxScore;
    }

    public void setCheckboxScore(String checkboxScore) {
        this.checkboxScore = checkboxScore;
    }

    public String getSubjectiveNum() {
        return subjectiveNum;
    }

    public void setSubjectiveNum(String subjectiveNum) {
        this.subjectiveNum = subjectiveNum;
    }

    public String getSubjectiveScore() {
        return subjectiveScore;
    }

    public void setSubjectiveScore(String subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }

    public Exam[] getExamList() {
        return examList;
    }

    public void setExamList(Exam[] examList) {
        this.examList = examList;
    }

    public List<QuestionList> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionList> questionList) {
        this.questionList = questionList;
    }

    /**
     * A minimal id and name pair. Being static, it holds no hidden reference to a MyTest instance.
     */
    public static class Exam implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Separate from MyQuestion.QuestionList and adds createTime. The two types cannot be assigned
     * to each other, so data must be copied field by field between them.
     */
    public static class QuestionList implements Serializable {

        private String id;
        private String name;
        private String questionType;
        private String createDate;
        private String createTime;
        public boolean isSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
