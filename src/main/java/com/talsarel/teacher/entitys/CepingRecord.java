/*
 * Plain holder for fourteen string fields describing one record. They cover a name, begin and end
 * values, fillNo and allNo, eYear and eMD, a category id and name, an input time, template
 * content, is_school and time_status. Nothing in the class is parsed, checked or derived.
 */
package com.talsarel.teacher.entitys;

public class CepingRecord {

    /**
     * fillNo and allNo are strings, so any arithmetic on them needs parsing by the caller;
     * Integer.parseInt throws on null or non-numeric text.
     */
    private String fillNo;
    private String activity_id;
    private String evaluating_name;
    private String evaluating_begin;
    private String evaluating_end;
    private String allNo;
    /**
     * The accessors for eYear and eMD are geteYear, seteYear, geteMD and seteMD, keeping the
     * lower-case letter of the field names, so a caller looking for getEYear will not find them.
     */
    private String eYear;
    private String eMD;
    private String category_id;
    private String category_name;
    private String input_time;
    /**
     * Held as a single string of whatever content the source supplies; this class does not split
     * or parse it.
     */
    private String templet_content;
    private String is_school;
    private String time_status;

    public String getActivity_id() {
        return activity_id;
    }

    public String getAllNo() {
        return allNo;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getEvaluating_begin() {
        return evaluating_begin;
    }

    public String getEvaluating_end() {
        return evaluating_end;
    }

    public String getEvaluating_name() {
        return evaluating_name;
    }

    public String getFillNo() {
        return fillNo;
    }

    public String getInput_time() {
        return input_time;
    }

    public String getIs_school() {
        return is_school;
    }

    public String getTemplet_content() {
        return templet_content;
    }

    public String getTime_status() {
        return time_status;
    }

    public String geteMD() {
        return eMD;
    }

    public String geteYear() {
        return eYear;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAllNo(String allNo) {
        this.allNo = allNo;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setEvaluating_begin(String evaluating_begin) {
        this.evaluating_begin = evaluating_begin;
    }

    public void setEvaluating_end(String evaluating_end) {
        this.evaluating_end = evaluating_end;
    }

    public void setEvaluating_name(String evaluating_name) {
        this.evaluating_name = evaluating_name;
    }

    public void setFillNo(String fillNo) {
        this.fillNo = fillNo;
    }

    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    public void setIs_school(String is_school) {
        this.is_school = is_school;
    }

    public void setTemplet_content(String templet_content) {
        this.templet_content = templet_content;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public void seteMD(String eMD) {
        this.eMD = eMD;
    }

    public void seteYear(String eYear) {
        this.eYear = eYear;
    }
}
