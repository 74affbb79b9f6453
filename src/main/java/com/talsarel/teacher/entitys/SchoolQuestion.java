/*
 * Wraps one array of nested Question entries, each holding an id, name and questionType as
 * Strings.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 校本题库
 */
public class SchoolQuestion implements Serializable {

    /**
     * A private array reached only through the accessors, which pass the same reference in and
     * out. It is null until set, so callers should check before iterating.
     */
    private Question[] questionList;

    public Question[] getQuestionList() {
        return questionList;
    }

    public void setQuestionList(Question[] questionList) {
        this.questionList = questionList;
    }

    public static class Question implements Serializable {

        private String id;
        private String name;
        private String questionType;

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
    }
}
