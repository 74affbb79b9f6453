/*
 * Groups the result data of one exam into five scope strings, an isNotData marker, and three lists
 * of nested entry types: AccuracyData, CollectData and OptionData. Each nested type is a static
 * class that is itself Serializable, so a populated outer object can be serialized as one tree as
 * long as the list implementations are serializable too. The three list fields are public and also
 * have getters and setters, so they can be read or replaced either way.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class ExamResultData implements Serializable{

    /**
     * A String, not a boolean, so any check on it has to compare text; it stays null until set.
     */
    private String isNotData;
    /**
     * The scope fields are plain strings returned exactly as set; no numeric parsing or summing
     * happens in this class.
     */
    private String scope10090;
    private String scope60;
    private String scope7060;
    private String scope8070;
    private String scope9080;
    /**
     * Public as well as accessor-backed, so a caller or a field-based mapper may assign it
     * directly; it stays null until one of them does.
     */
    public List<AccuracyData> accuracyData;
    public List<CollectData> collectData;
    public List<OptionData> optionData;

    public List<AccuracyData> getAccuracyData() {
        return accuracyData;
    }

    public List<CollectData> getCollectData() {
        return collectData;
    }

    public String getIsNotData() {
        return isNotData;
    }

    public List<OptionData> getOptionData() {
        return optionData;
    }

    public String getScope10090() {
        return scope10090;
    }

    public String getScope60() {
        return scope60;
    }

    public String getScope7060() {
        return scope7060;
    }

    public String getScope8070() {
        return scope8070;
    }

    public String getScope9080() {
        return scope9080;
    }

    public void setAccuracyData(List<AccuracyData> accuracyData) {
        this.accuracyData = accuracyData;
    }

    public void setCollectData(List<CollectData> collectData) {
        this.collectData = collectData;
    }

    public void setIsNotData(String isNotData) {
        this.isNotData = isNotData;
    }

    public void setOptionData(List<OptionData> optionData) {
        this.optionData = optionData;
    }

    public void setScope10090(String scope10090) {
        this.scope10090 = scope10090;
    }

    public void setScope60(String scope60) {
        this.scope60 = scope60;
    }

    public void setScope7060(String scope7060) {
        this.scope7060 = scope7060;
    }

    public void setScope8070(String scope8070) {
        this.scope8070 = scope8070;
    }

    public void setScope9080(String scope9080) {
        this.scope9080 = scope9080;
    }

    /**
     * If this nested type were not Serializable, serializing an ExamResultData with a non-empty
     * accuracyData list would throw NotSerializableException; the same holds for CollectData and
     * OptionData.
     */
    public static class AccuracyData implements Serializable {

        private String count;
        /**
         * isNum and isNumBfb are text, so any percentage or count maths needs parsing first.
         */
        private String isNum;
        private String isNumBfb;
        private String isQname;

        public String getCount() {
            return count;
        }

        public String getIsNum() {
            return isNum;
        }

        public String getIsNumBfb() {
            return isNumBfb;
        }

        public String getIsQname() {
            return isQname;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setIsNum(String isNum) {
            this.isNum = isNum;
        }

        public void setIsNumBfb(String isNumBfb) {
            this.isNumBfb = isNumBfb;
        }

        public void setIsQname(String isQname) {
            this.isQname = isQname;
        }
    }

    /**
     * A name and num pair; num is kept as a String, so sorting by it as text would put "9" after
     * "10".
     */
    public static class CollectData implements Serializable {

        private String name;
        private String num;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * One option entry with six string fields; none are cross-checked, for example answer against
     * answerOption.
     */
    public static class OptionData implements Serializable {

        private String answer;
        private String answerOption;
        private String answerOptionNum;
        private String isYesBfb;
        private String name;
        private String questionOption;

        public String getAnswer() {
            return answer;
        }

        public String getAnswerOption() {
            return answerOption;
        }

        public String getAnswerOptionNum() {
            return answerOptionNum;
        }

        public String getIsYesBfb() {
            return isYesBfb;
        }

        public String getName() {
            return name;
        }

        public String getQuestionOption() {
            return questionOption;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswerOption(String answerOption) {
            this.answerOption = answerOption;
        }

        public void setAnswerOptionNum(String answerOptionNum) {
            this.answerOptionNum = answerOptionNum;
        }

        public void setIsYesBfb(String isYesBfb) {
            this.isYesBfb = isYesBfb;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionOption(String questionOption) {
            this.questionOption = questionOption;
        }
    }
}
