/*
 * ExamResultDetail models a score analysis in two parts. Abstr holds summary figures plus a
 * per-question list of StuQuestionNum entries. Detail holds five Moreinfo slots, one for each
 * score band named in its fields, and each slot carries a count, a names string and a list of
 * StusInfo entries. All values are strings, and every accessor reads or writes its field directly.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩分析
 * 
 */
public class ExamResultDetail  implements Serializable{

    /**
     * Either part stays null until it is set, so callers must check it before reaching into it.
     */
    private Abstr abstr;
    private Detail detail;

    public Abstr getAbstr() {
        return abstr;
    }

    public void setAbstr(Abstr abstr) {
        this.abstr = abstr;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Static nested types can be built without an ExamResultDetail. Each one is Serializable
     * because serializing the outer object writes out Abstr, Detail and everything they hold; any
     * member that is not Serializable would make that fail with NotSerializableException.
     */
    public static class Abstr implements Serializable{
        private String passNum;
        private String noPassNum;
        private String maxScore;//最高分
        private String minScore;//最低分
        private String avgScore;//平均分
        private String xQuestionNum;//题数
        private String yStuNum;//人数
        private List<StuQuestionNum> stuQuestionNum;

        public String getPassNum() {
            return passNum;
        }

        public void setPassNum(String passNum) {
            this.passNum = passNum;
        }

        public String getNoPassNum() {
            return noPassNum;
        }

        public void setNoPassNum(String noPassNum) {
            this.noPassNum = noPassNum;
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

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        /**
         * Under the JavaBeans naming rule, getXQuestionNum and setXQuestionNum name a property
         * XQuestionNum. That differs in case from the field xQuestionNum, and the same applies to
         * YStuNum and yStuNum.
         */
        public String getXQuestionNum() {
            return xQuestionNum;
        }

        public void setXQuestionNum(String xQuestionNum) {
            this.xQuestionNum = xQuestionNum;
        }

        public String getYStuNum() {
            return yStuNum;
        }

        public void setYStuNum(String yStuNum) {
            this.yStuNum = yStuNum;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's add or remove changes this
         * object. It is null until set.
         */
        public List<StuQuestionNum> getStuQuestionNum() {
            return stuQuestionNum;
        }

        public void setStuQuestionNum(List<StuQuestionNum> stuQuestionNum) {
            this.stuQuestionNum = stuQuestionNum;
        }

    }

    public static class Moreinfo implements Serializable{
        private String num;
        private String stuNames;
        private List<StusInfo> stusInfo;
        /**
         * tag is public and has no accessor, unlike the other Moreinfo fields, so code that works
         * only through getters and setters never sees it.
         */
        public String tag;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStuNames() {
            return stuNames;
        }

        public void setStuNames(String stuNames) {
            this.stuNames = stuNames;
        }

        public List<StusInfo> getStusInfo() {
            return stusInfo;
        }

        public void setStusInfo(List<StusInfo> stusInfo) {
            this.stusInfo = stusInfo;
        }

    }

    public static class Detail implements Serializable{
        /**
         * Each band may be null on its own until it is set, so a reader must check every band
         * separately.
         */
        private Moreinfo more90info;
        private Moreinfo more80info;
        private Moreinfo more70info;
        private Moreinfo more60info;
        private Moreinfo less60info;


        public Moreinfo getMore90info() {
            return more90info;
        }

        public void setMore90info(Moreinfo more90info) {
            this.more90info = more90info;
        }

        public Moreinfo getMore80info() {
            return more80info;
        }

        public void setMore80info(Moreinfo more80info) {
            this.more80info = more80info;
        }

        public Moreinfo getMore70info() {
            return more70info;
        }

        public void setMore70info(Moreinfo more70info) {
            this.more70info = more70info;
        }

        public Moreinfo getMore60info() {
            return more60info;
        }

        public void setMore60info(Moreinfo more60info) {
            this.more60info = more60info;
        }

        public Moreinfo getLess60info() {
            return less60info;
        }

        public void setLess60info(Moreinfo less60info) {
            this.less60info = less60info;
        }

    }

    public static class StuQuestionNum implements Serializable {
        /**
         * Both values are strings, so sorting by question must parse questionOrder first; plain
         * string order puts "10" before "2".
         */
        private String questionOrder;
        private String stuNum;

        public String getQuestionOrder() {
            return questionOrder;
        }

        public void setQuestionOrder(String questionOrder) {
            this.questionOrder = questionOrder;
        }

        public String getStuNum() {
            return stuNum;
        }

        public void setStuNum(String stuNum) {
            this.stuNum = stuNum;
        }
    }

    public static class StusInfo implements Serializable {

        private String stuId;
        private String stuName;
        private String stuPicUrl;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuPicUrl() {
            return stuPicUrl;
        }

        public void setStuPicUrl(String stuPicUrl) {
            this.stuPicUrl = stuPicUrl;
        }
    }
}
