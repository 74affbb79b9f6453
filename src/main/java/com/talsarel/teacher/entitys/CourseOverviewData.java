/*
 * Holds one course's summary statistics as a plain bean. Each scalar metric is kept as a String,
 * and four lists carry ranked entries built from the nested static classes below. Nothing is
 * computed here: values go in only through the setters and come back unchanged through the
 * getters, so any parsing of counts or rates into numbers happens in the caller. Every field
 * starts null until its setter runs, and no method checks for null, so a reader must expect null
 * for any metric that was never set. The list getters and setters pass the stored reference
 * itself, so the bean shares its lists with whoever set or read them.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

/**
 * 类描述：课程概览数据
 */

public class CourseOverviewData {

    /**
     * Course-level descriptors and counters are all String. A value such as "12" needs
     * Integer.parseInt before any arithmetic, and that call throws NumberFormatException on null
     * or non-numeric text, so callers must guard it.
     */
    private String classSize;
    private String classes;
    private String courseCharacters;
    private String courseCharactersOver;
    private String courseName;
    private String coursewareCount;
    private String coursewareDownCount;
    private String coursewarePlayCount;
    private String coursewareRefCount;
    private String coursewareShareCount;
    private String coursewareTimes;
    private String coursewareUploadCount;
    /**
     * The three exam values here and the three question values further down form parallel groups
     * of answer rate, times and true rate. They are independent fields, so nothing keeps a rate
     * consistent with its count.
     */
    private String examAnswerRate;
    private String examTimes;
    private String examTrueRate;
    private String noteCount;
    private String previewCount;
    private String questionAnswerRate;
    private String questionTimes;
    private String questionTrueRate;
    private String signRate;
    /**
     * Fields prefixed stu are counters separate from the similarly named unprefixed ones (for
     * example stuNoteCount versus noteCount). Setting one never updates the other.
     */
    private String stuCourseNoteCommentCount;
    private String stuCourseNoteCount;
    private String stuCourseNoteLikeCount;
    private String stuCoursewareCount;
    private String stuExamCount;
    private String stuHomeWorkCount;
    private String stuNoteCount;
    private String stuQuestionCount;
    private String stuVideoPlayCount;
    private String teaToStuInteractionCount;
    private String videoCount;
    private String viedoTimes;
    /**
     * Ranked entry lists, each typed to its own nested class so the four lists cannot be mixed.
     * They default to null rather than to an empty list, so iterate only after a null check.
     */
    private List<CoursewareDownTopInfo> coursewareDownTopInfo;
    private List<CoursewareRefTopInfo> coursewareRefTopInfo;
    private List<NoteCommentTopInfo> noteCommentTopInfo;
    private List<NoteLikeTopInfo> noteLikeTopInfo;

    public String getClassSize() {
        return classSize;
    }

    public String getClasses() {
        return classes;
    }

    public String getCourseCharacters() {
        return courseCharacters;
    }

    public String getCourseCharactersOver() {
        return courseCharactersOver;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoursewareCount() {
        return coursewareCount;
    }

    public String getCoursewareDownCount() {
        return coursewareDownCount;
    }

    public String getCoursewarePlayCount() {
        return coursewarePlayCount;
    }

    public String getCoursewareRefCount() {
        return coursewareRefCount;
    }

    public String getCoursewareShareCount() {
        return coursewareShareCount;
    }

    public String getCoursewareTimes() {
        return coursewareTimes;
    }

    public String getCoursewareUploadCount() {
        return coursewareUploadCount;
    }

    public String getExamAnswerRate() {
        return examAnswerRate;
    }

    public String getExamTimes() {
        return examTimes;
    }

    public String getExamTrueRate() {
        return examTrueRate;
    }

    public String getNoteCount() {
        return noteCount;
    }

    public String getPreviewCount() {
        return previewCount;
    }

    public String getQuestionAnswerRate() {
        return questionAnswerRate;
    }

    public String getQuestionTimes() {
        return questionTimes;
    }

    public String getQuestionTrueRate() {
        return questionTrueRate;
    }

    public String getSignRate() {
        return signRate;
    }

    public String getStuCourseNoteCommentCount() {
        return stuCourseNoteCommentCount;
    }

    public String getStuCourseNoteCount() {
        return stuCourseNoteCount;
    }

    public String getStuCourseNoteLikeCount() {
        return stuCourseNoteLikeCount;
    }

    public String getStuCoursewareCount() {
        return stuCoursewareCount;
    }

    public String getStuExamCount() {
        return stuExamCount;
    }

    public String getStuHomeWorkCount() {
        return stuHomeWorkCount;
    }

    public String getStuNoteCount() {
        return stuNoteCount;
    }

    public String getStuQuestionCount() {
        return stuQuestionCount;
    }

    public String getStuVideoPlayCount() {
        return stuVideoPlayCount;
    }

    public String getTeaToStuInteractionCount() {
        return teaToStuInteractionCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getViedoTimes() {
        return viedoTimes;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this bean's contents as well.
     */
    public List<CoursewareDownTopInfo> getCoursewareDownTopInfo() {
        return coursewareDownTopInfo;
    }

    public List<CoursewareRefTopInfo> getCoursewareRefTopInfo() {
        return coursewareRefTopInfo;
    }

    public List<NoteCommentTopInfo> getNoteCommentTopInfo() {
        return noteCommentTopInfo;
    }

    public List<NoteLikeTopInfo> getNoteLikeTopInfo() {
        return noteLikeTopInfo;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so passing
     * null returns a metric to its initial state.
     */
    public void setClassSize(String classSize) {
        this.classSize = classSize;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setCourseCharacters(String courseCharacters) {
        this.courseCharacters = courseCharacters;
    }

    public void setCourseCharactersOver(String courseCharactersOver) {
        this.courseCharactersOver = courseCharactersOver;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursewareCount(String coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setCoursewareDownCount(String coursewareDownCount) {
        this.coursewareDownCount = coursewareDownCount;
    }

    public void setCoursewarePlayCount(String coursewarePlayCount) {
        this.coursewarePlayCount = coursewarePlayCount;
    }

    public void setCoursewareRefCount(String coursewareRefCount) {
        this.coursewareRefCount = coursewareRefCount;
    }

    public void setCoursewareShareCount(String coursewareShareCount) {
        this.coursewareShareCount = coursewareShareCount;
    }

    public void setCoursewareTimes(String coursewareTimes) {
        this.coursewareTimes = coursewareTimes;
    }

    public void setCoursewareUploadCount(String coursewareUploadCount) {
        this.coursewareUploadCount = coursewareUploadCount;
    }

    public void setExamAnswerRate(String examAnswerRate) {
        this.examAnswerRate = examAnswerRate;
    }

    public void setExamTimes(String examTimes) {
        this.examTimes = examTimes;
    }

    public void setExamTrueRate(String examTrueRate) {
        this.examTrueRate = examTrueRate;
    }

    public void setNoteCount(String noteCount) {
        this.noteCount = noteCount;
    }

    public void setPreviewCount(String previewCount) {
        this.previewCount = previewCount;
    }

    public void setQuestionAnswerRate(String questionAnswerRate) {
        this.questionAnswerRate = questionAnswerRate;
    }

    public void setQuestionTimes(String questionTimes) {
        this.questionTimes = questionTimes;
    }

    public void setQuestionTrueRate(String questionTrueRate) {
        this.questionTrueRate = questionTrueRate;
    }

    public void setSignRate(String signRate) {
        this.signRate = signRate;
    }

    public void setStuCourseNoteCommentCount(String stuCourseNoteCommentCount) {
        this.stuCourseNoteCommentCount = stuCourseNoteCommentCount;
    }

    public void setStuCourseNoteCount(String stuCourseNoteCount) {
        this.stuCourseNoteCount = stuCourseNoteCount;
    }

    public void setStuCourseNoteLikeCount(String stuCourseNoteLikeCount) {
        this.stuCourseNoteLikeCount = stuCourseNoteLikeCount;
    }

    public void setStuCoursewareCount(String stuCoursewareCount) {
        this.stuCoursewareCount = stuCoursewareCount;
    }

    public void setStuExamCount(String stuExamCount) {
        this.stuExamCount = stuExamCount;
    }

    public void setStuHomeWorkCount(String stuHomeWorkCount) {
        this.stuHomeWorkCount = stuHomeWorkCount;
    }

    public void setStuNoteCount(String stuNoteCount) {
        this.stuNoteCount = stuNoteCount;
    }

    public void setStuQuestionCount(String stuQuestionCount) {
        this.stuQuestionCount = stuQuestionCount;
    }

    public void setStuVideoPlayCount(String stuVideoPlayCount) {
        this.stuVideoPlayCount = stuVideoPlayCount;
    }

    public void setTeaToStuInteractionCount(String teaToStuInteractionCount) {
        this.teaToStuInteractionCount = teaToStuInteractionCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setViedoTimes(String viedoTimes) {
        this.viedoTimes = viedoTimes;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Calling the setter again replaces the earlier list wholesale.
     */
    public void setCoursewareDownTopInfo(List<CoursewareDownTopInfo> coursewareDownTopInfo) {
        this.coursewareDownTopInfo = coursewareDownTopInfo;
    }

    public void setCoursewareRefTopInfo(List<CoursewareRefTopInfo> coursewareRefTopInfo) {
        this.coursewareRefTopInfo = coursewareRefTopInfo;
    }

    public void setNoteCommentTopInfo(List<NoteCommentTopInfo> noteCommentTopInfo) {
        this.noteCommentTopInfo = noteCommentTopInfo;
    }

    public void setNoteLikeTopInfo(List<NoteLikeTopInfo> noteLikeTopInfo) {
        this.noteLikeTopInfo = noteLikeTopInfo;
    }

    /**
     * One ranked entry: itemName labels it and num carries its figure as text.
     * CoursewareRefTopInfo below has the identical shape but is a distinct type, so an entry of
     * one cannot go into the other's list without copying its two fields.
     */
    public static class CoursewareDownTopInfo {

        private String itemName;
        private String num;

        public String getItemName() {
            return itemName;
        }

        public String getNum() {
            return num;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public static class CoursewareRefTopInfo {

        private String itemName;
        private String num;

        public String getItemName() {
            return itemName;
        }

        public String getNum() {
            return num;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Extends the itemName/num pair with a CreateDate. NoteLikeTopInfo repeats this exact shape as
     * its own type, and both refer to the single CreateDate class declared at the end of this
     * file.
     */
    public static class NoteCommentTopInfo {

        private CreateDate createDate;
        private String itemName;
        private String num;

        /**
         * Returns null when no date was set, so callers chaining into parts such as getYear() must
         * check first.
         */
        public CreateDate getCreateDate() {
            return createDate;
        }

        public String getItemName() {
            return itemName;
        }

        public String getNum() {
            return num;
        }

        public void setCreateDate(CreateDate createDate) {
            this.createDate = createDate;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Same three fields and accessors as NoteCommentTopInfo. The two stay separate types, so code
     * handling both must either be written twice or copy values between them.
     */
    public static class NoteLikeTopInfo {

        private CreateDate createDate;
        private String itemName;
        private String num;

        public CreateDate getCreateDate() {
            return createDate;
        }

        public String getItemName() {
            return itemName;
        }

        public String getNum() {
            return num;
        }

        public void setCreateDate(CreateDate createDate) {
            this.createDate = createDate;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Keeps a date split into separate String parts plus a separate time field. The parts are
     * stored independently, so nothing here checks that time agrees with year, month, day, hours,
     * minutes and seconds, or that any part is in range.
     */
    public static class CreateDate {

        private String time;
        private String minutes;
        private String seconds;
        private String month;
        private String hours;
        private String year;
        private String day;

        /**
         * Getters return the stored text as is. Building a date from them means parsing each part,
         * and that parsing fails on a null part.
         */
        public String getDay() {
            return day;
        }

        public String getHours() {
            return hours;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getMonth() {
            return month;
        }

        public String getSeconds() {
            return seconds;
        }

        public String getTime() {
            return time;
        }

        public String getYear() {
            return year;
        }

        /**
         * Each setter replaces one part only, so updating a whole date means calling every setter.
         * A reader that runs in between sees a mix of old and new parts.
         */
        public void setDay(String day) {
            this.day = day;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
