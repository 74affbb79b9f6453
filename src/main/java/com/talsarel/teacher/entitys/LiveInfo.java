/*
 * Plain data holder for one scheduled live lesson: course, teacher, timing, room and attendance
 * values. It is Serializable and has no behaviour beyond field access. Every value is reachable
 * both through a public field and through a matching getter and setter, and no accessor validates
 * or converts anything. The only non-default state is the getVideo flag, and toString shows only
 * the cname value.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    /**
     * The serial version is fixed, so instances serialized earlier stay readable after compatible
     * field changes. Changing this number makes Java deserialization reject older streams with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7075943887348284518L;
    /**
     * The public fields let callers bypass the setters entirely. Dates and times are kept as
     * unparsed strings, so any formatting or comparison is up to the caller.
     */
    public String begin_time;
    public String cname;
    public String comment_flag;
    public String course_code;
    public String course_name;
    public String course_time;
    public String end_time;
    public String id;
    public String js_begin;
    public String lesson_date;
    public String room_id;
    /**
     * sign_count and stu_count are ints that default to 0, while sign_rate is a separate String.
     * This class never derives the rate from the two counts.
     */
    public int sign_count;
    public String sign_rate;

    public String teacher_pic;
    public int stu_count;
    public String teacher_code;
    public String teacher_name;
    public String week;

    public String getBegin_time() {
        return this.begin_time;
    }

    public String getCname() {
        return this.cname;
    }

    public String getComment_flag() {
        return this.comment_flag;
    }

    public String getCourse_code() {
        return this.course_code;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public String getCourse_time() {
        return this.course_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    /**
     * This is the only field with an initializer, so a new instance reports 1 until setGetVideo
     * changes it. Its accessors read getGetVideo and setGetVideo because bean naming puts the
     * prefix in front of the field name.
     */
    public int getVideo = 1;

    public int getGetVideo() {
        return getVideo;
    }

    public String getId() {
        return this.id;
    }

    public String getJs_begin() {
        return this.js_begin;
    }

    public String getLesson_date() {
        return this.lesson_date;
    }

    public String getRoom_id() {
        return this.room_id;
    }

    public int getSign_count() {
        return this.sign_count;
    }

    public String getSign_rate() {
        return this.sign_rate;
    }

    public int getStu_count() {
        return this.stu_count;
    }

    public String getTeacher_code() {
        return this.teacher_code;
    }

    public String getTeacher_name() {
        return this.teacher_name;
    }

    public String getWeek() {
        return this.week;
    }

    public void setBegin_time(final String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCname(final String cname) {
        this.cname = cname;
    }

    public void setComment_flag(final String comment_flag) {
        this.comment_flag = comment_flag;
    }

    public void setCourse_code(final String course_code) {
        this.course_code = course_code;
    }

    public void setCourse_name(final String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_time(final String course_time) {
        this.course_time = course_time;
    }

    public void setEnd_time(final String end_time) {
        this.end_time = end_time;
    }

    public void setGetVideo(final int getVideo) {
        this.getVideo = getVideo;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setJs_begin(final String js_begin) {
        this.js_begin = js_begin;
    }

    public void setLesson_date(final String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public void setRoom_id(final String room_id) {
        this.room_id = room_id;
    }

    public void setSign_count(final int sign_count) {
        this.sign_count = sign_count;
    }

    public void setSign_rate(final String sign_rate) {
        this.sign_rate = sign_rate;
    }

    public void setStu_count(final int stu_count) {
        this.stu_count = stu_count;
    }

    public void setTeacher_code(final String teacher_code) {
        this.teacher_code = teacher_code;
    }

    public void setTeacher_name(final String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    public void setWeek(final String week) {
        this.week = week;
    }

    /**
     * Returns cname alone, so it is null when cname was never set. String concatenation then
     * renders it as "null", and any list display built on toString shows only the cname, not the
     * course or teacher.
     */
    @Override
    public String toString() {
        return this.cname;
    }

}
