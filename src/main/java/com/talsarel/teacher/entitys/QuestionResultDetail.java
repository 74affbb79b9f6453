/*
 * Serializable container for one question's result breakdown, split into a summary object and a
 * list of detail rows. The summary holds a total and per-answer student counts with ratios, while
 * each detail row holds an answer's correctness and the students who gave it. The classes only
 * hold what their setters receive, with no validation or derived values, and every count or ratio
 * stays a String.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class QuestionResultDetail implements Serializable{
    private Abstr abstr;
    private List<Detail> detail;

    public Abstr getAbstr() {
        return abstr;
    }

    public void setAbstr(Abstr abstr) {
        this.abstr = abstr;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    /**
     * Summary part; totalNum is a String, so any numeric use needs parsing by the caller, and the
     * list is stored and returned by reference.
     */
    public static class Abstr {
        private String totalNum;
        private List<StuQuestionData> stuQuestionData;

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public List<StuQuestionData> getStuQuestionData() {
            return stuQuestionData;
        }

        public void setStuQuestionData(List<StuQuestionData> stuQuestionData) {
            this.stuQuestionData = stuQuestionData;
        }
    }

    public static class StuQuestionData {
        private String answerContent;
        private String stuNum;
        /**
         * ratio is kept as supplied text; nothing here computes it from stuNum or from
         * Abstr.totalNum.
         */
        private String ratio;

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public String getStuNum() {
            return stuNum;
        }

        public void setStuNum(String stuNum) {
            this.stuNum = stuNum;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    public static class Detail {
        private String answerContent;
        /**
         * isRight is a String rather than a boolean, so the values it can take are whatever the
         * producer of the data writes.
         */
        private String isRight;
        private String stuNames;
        private String stuNum;

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public String getIsRight() {
            return isRight;
        }

        public void setIsRight(String isRight) {
            this.isRight = isRight;
        }

        public String getStuNames() {
            return stuNames;
        }

        public void setStuNames(String stuNames) {
            this.stuNames = stuNames;
        }

        public String getStuNum() {
            return stuNum;
        }

        public void setStuNum(String stuNum) {
            this.stuNum = stuNum;
        }
    }
}
