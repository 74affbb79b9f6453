/*
 * Holds a set of per-course counters, one String field for each kind of item, each with a plain
 * getter and setter. The values are text even though every field name ends in _num, so a caller
 * who adds, compares or displays them as numbers must parse each one and decide what a null or
 * non-numeric value means. Unlike CollegeRecordData and Course, this class implements no
 * interface.
 */
package com.talsarel.teacher.entitys;

public class CourseDetailsNums {

    /**
     * The fields are independent; nothing sums them or keeps a total, so any total must be
     * computed by the caller from the individual getters.
     */
    private String absent_num;
    private String after_class_exam_num;
    private String chat_num;
    private String comment_num;
    private String courseware_num;
    private String discuss_num;
    private String evaluate_num;
    private String homework_num;
    private String individuality_teach_num;
    private String note_num;
    private String notice_num;
    private String prepare_num;
    private String product_num;
    /**
     * video_mini_num and video_num are separate counters, and this class does not treat either one
     * as part of the other.
     */
    private String video_mini_num;
    private String video_num;


    /**
     * Each getter returns the value exactly as it was set, which is null for any counter that was
     * never written.
     */
    public String getAbsent_num() {
        return absent_num;
    }

    public String getAfter_class_exam_num() {
        return after_class_exam_num;
    }

    public String getChat_num() {
        return chat_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCourseware_num() {
        return courseware_num;
    }

    public String getDiscuss_num() {
        return discuss_num;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public String getHomework_num() {
        return homework_num;
    }

    public String getIndividuality_teach_num() {
        return individuality_teach_num;
    }

    public String getNote_num() {
        return note_num;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public String getPrepare_num() {
        return prepare_num;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getVideo_mini_num() {
        return video_mini_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    /**
     * The setters accept any string, including null or empty, with no validation; a value such as
     * "abc" is stored unchanged.
     */
    public void setAbsent_num(String absent_num) {
        this.absent_num = absent_num;
    }

    public void setAfter_class_exam_num(String after_class_exam_num) {
        this.after_class_exam_num = after_class_exam_num;
    }

    public void setChat_num(String chat_num) {
        this.chat_num = chat_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setCourseware_num(String courseware_num) {
        this.courseware_num = courseware_num;
    }

    public void setDiscuss_num(String discuss_num) {
        this.discuss_num = discuss_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public void setHomework_num(String homework_num) {
        this.homework_num = homework_num;
    }

    public void setIndividuality_teach_num(String individuality_teach_num) {
        this.individuality_teach_num = individuality_teach_num;
    }

    public void setNote_num(String note_num) {
        this.note_num = note_num;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public void setPrepare_num(String prepare_num) {
        this.prepare_num = prepare_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public void setVideo_mini_num(String video_mini_num) {
        this.video_mini_num = video_mini_num;
    }

    public void setVideo_num(String video_num) {
        this.video_num = video_num;
    }

}
