/*
 * Serializable holder for one student's submission record: the student's id, name and number, a
 * submit time and a score, plus pgId, pgContent and noteId strings.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class ChapterHomeWorkStudentData implements Serializable {
    private String stu_id;
    private String stu_name;
    private String pgId;
    /**
     * Kept as text exactly as received; no time parsing takes place here.
     */
    private String submit_time;
    /**
     * The score is a string, so sorting it as text gives text order; for example, "85" comes
     * before "9".
     */
    private String score;
    private String pgContent;
    private String noteId;
    private String stu_num;

    public String getNoteId() {
        return noteId;
    }

    public String getPgContent() {
        return pgContent;
    }

    public String getPgId() {
        return pgId;
    }

    public String getScore() {
        return score;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getStu_num() {
        return stu_num;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setPgContent(String pgContent) {
        this.pgContent = pgContent;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public void setStu_num(String stu_num) {
        this.stu_num = stu_num;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }
}
