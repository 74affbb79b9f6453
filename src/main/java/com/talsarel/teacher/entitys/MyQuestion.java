/*
 * Holds a group with its own id, name and type fields plus an array of nested QuestionList
 * entries. Both levels carry a public isSelected flag with no accessors. The array can be reached
 * through the public field or through getQuestionList and setQuestionList, which read and replace
 * the same reference without copying.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 我的题库: 知识点及其下的题目
 */
public class MyQuestion implements Serializable {

    private String id;
    private String name;
    /**
     * zsdId and dept are stored as given; nothing here checks or derives them.
     */
    private String zsdId;
    private String dept;
    private String type;
    private String questionType;
    /**
     * Null until set, so callers must check before iterating. A change made to an element through
     * one access path is seen through the other.
     */
    public QuestionList[] questionList;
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

    public String getZsdId() {
        return zsdId;
    }

    public void setZsdId(String zsdId) {
        this.zsdId = zsdId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public QuestionList[] getQuestionList() {
        return questionList;
    }

    public void setQuestionList(QuestionList[] questionList) {
        this.questionList = questionList;
    }

    /**
     * Must implement Serializable for the enclosing object to serialize, since the array holds its
     * instances. It is a separate type from MyTest.QuestionList even though the simple name is the
     * same.
     */
    public static class QuestionList implements Serializable {

        private String id;
        private String name;
        private String questionType;
        private String createDate;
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
    }
}
