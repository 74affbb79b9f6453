/*
 * Identifies one question or quiz under a course by question id, exam id, name and type, as
 * strings in a Serializable bean.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 课程下的一道问答或测验
 */
public class CourseQuestion implements Serializable {

    private String questionId;
    private String examId;
    private String name;
    /**
     * The type is free text; nothing in this class limits its values.
     */
    private String questionType;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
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
