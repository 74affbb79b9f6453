/*
 * Groups wrong-answer records into two lists, one of ExamWrongAnswer and one of
 * QuestionWrongAnswer, where each element holds contetn, dateData, questionContent and answer as
 * Strings. The two nested classes have identical fields and accessors but are distinct types, so a
 * list of one cannot be assigned to or filled from the other without copying fields. Both lists
 * start null and are shared by reference through their getters and setters.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

/**
 * 类描述：错题分析数据
 */

public class ErrorTopicData {


        private List<ExamWrongAnswer> examWrongAnswer;

        private List<QuestionWrongAnswer> questionWrongAnswer;

        /**
         * Returns the stored list, not a copy. It is null until setExamWrongAnswer runs, so check
         * before iterating.
         */
        public List<ExamWrongAnswer> getExamWrongAnswer() {
            return examWrongAnswer;
        }

        public List<QuestionWrongAnswer> getQuestionWrongAnswer() {
            return questionWrongAnswer;
        }

        public void setExamWrongAnswer(List<ExamWrongAnswer> examWrongAnswer) {
            this.examWrongAnswer = examWrongAnswer;
        }

        public void setQuestionWrongAnswer(List<QuestionWrongAnswer> questionWrongAnswer) {
            this.questionWrongAnswer = questionWrongAnswer;
        }

        /**
         * Its fields are independent text values. dateData is kept as given, so any date parsing
         * or ordering by it is done by the caller.
         */
        public static class ExamWrongAnswer {
            private String contetn;
            private String dateData;
            private String questionContent;
            private String answer;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getContetn() {
                return contetn;
            }

            public String getDateData() {
                return dateData;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setContetn(String contetn) {
                this.contetn = contetn;
            }

            public void setDateData(String dateData) {
                this.dateData = dateData;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }
        }

        /**
         * Same members as ExamWrongAnswer, kept as a separate type so the two kinds of record stay
         * apart in type-checked code.
         */
        public static class QuestionWrongAnswer {
            private String contetn;
            private String dateData;
            private String questionContent;
            private String answer;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getContetn() {
                return contetn;
            }

            public String getDateData() {
                return dateData;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setContetn(String contetn) {
                this.contetn = contetn;
            }

            public void setDateData(String dateData) {
                this.dateData = dateData;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }
        }



}
