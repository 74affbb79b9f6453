/*
 * Holds one record of named String values about a device, a fault raised on it, and its handling
 * stages, users and times, with a getter and setter for each. Every field except days is public,
 * so code may read or write a field directly or through its accessor, and both routes see the same
 * value. Nothing is checked or converted: ids, grades, counts and times all stay text, any of them
 * may be null, and whoever reads them must parse them. toString renders a subset of the fields for
 * logging.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String; a new field of a non-serializable type
 * would make ObjectOutputStream throw NotSerializableException when an instance is written.
 */
public class ProcessData implements Serializable {
    public String DEVICE_FAULT_GRADE_NAME;//“Level 2”,
    public String DEVICE_FAULT_TYPE_ID;//“Category 1”,
    /**
     * The grade id and grade name are separate strings, and nothing keeps them consistent; setting
     * one leaves the other unchanged.
     */
    public String DEVICE_FAULT_GRADE_ID;//1

    public String DEVICE_VENDER_NAME;
    public String HANDLE_STATE;//“Treated”,
    public String DEVICE_NAME;

    public String DEVICE_POSITION;//”Building 1, First Floor ”,
    /**
     * Kept as text, so a long digit string like the sample keeps any leading zeros and cannot
     * overflow: 111300000001 is larger than the int maximum of 2147483647 and would need a long if
     * parsed.
     */
    public String DEVICE_SIZE_NUM;//“111300000001”,
    public String DEVICE_POSITION_ID;//”No. 1”,

    public String INPUT_USER;//“ admin ”,
    /**
     * The accessors use the same spelling, getINPUT_ITME and setINPUT_ITME, so renaming the field
     * means renaming both methods with it.
     */
    public String INPUT_ITME;
    public String DEVICE_FAULT_TYPE_NAME;//“Category 1”,

    public String DEVICE_FAULT_DESCRIBE;//”Fault Description”,

    /**
     * This is the only private field, so outside code reaches days only through getDays and
     * setDays, while every other field can also be touched directly.
     */
    private String days;
    public String ID;                        //关联设施表的ID
    public String DEVICE_ID;                //关联设施表的设施ID

    public String HANDLE_TIME;
    /**
     * The finish, pending and in-processing stages each have their own mode and details pair. One
     * object can hold all three at once, and nothing ties them to HANDLE_STATE.
     */
    public String FINISH_DETAILS;//"Finished Details",
    public String FINISH_MODE;//"Mode_Finish"
    /**
     * No setter fills UPDATE_TIME or UPDATE_USER automatically; changing any other field leaves
     * these two as they were.
     */
    public String UPDATE_TIME;
    public String UPDATE_USER;
    public String PENDING_MODE;//"Mode_Pending",
    public String PENDING_DETAILS;//"PENDING Details",
    public String IN_PROCESSING_MODE;//"Mode_In_processing"
    public String IN_PROCESSING_DETAILS;// "In processing details"

    /**
     * Getters return the stored reference as is, possibly null, with no default substituted.
     */
    public String getDEVICE_FAULT_DESCRIBE() {
        return DEVICE_FAULT_DESCRIBE;
    }

    public String getDEVICE_FAULT_GRADE_ID() {
        return DEVICE_FAULT_GRADE_ID;
    }

    public String getDEVICE_FAULT_GRADE_NAME() {
        return DEVICE_FAULT_GRADE_NAME;
    }

    public String getDEVICE_FAULT_TYPE_ID() {
        return DEVICE_FAULT_TYPE_ID;
    }

    public String getDEVICE_FAULT_TYPE_NAME() {
        return DEVICE_FAULT_TYPE_NAME;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public String getDEVICE_NAME() {
        return DEVICE_NAME;
    }

    public String getDEVICE_POSITION() {
        return DEVICE_POSITION;
    }

    public String getDEVICE_POSITION_ID() {
        return DEVICE_POSITION_ID;
    }

    public String getDEVICE_SIZE_NUM() {
        return DEVICE_SIZE_NUM;
    }

    public String getDEVICE_VENDER_NAME() {
        return DEVICE_VENDER_NAME;
    }

    public String getDays() {
        return days;
    }

    public String getFINISH_DETAILS() {
        return FINISH_DETAILS;
    }

    public String getFINISH_MODE() {
        return FINISH_MODE;
    }

    public String getHANDLE_STATE() {
        return HANDLE_STATE;
    }

    public String getHANDLE_TIME() {
        return HANDLE_TIME;
    }

    public String getID() {
        return ID;
    }

    public String getINPUT_ITME() {
        return INPUT_ITME;
    }

    public String getINPUT_USER() {
        return INPUT_USER;
    }

    public String getIN_PROCESSING_DETAILS() {
        return IN_PROCESSING_DETAILS;
    }

    public String getIN_PROCESSING_MODE() {
        return IN_PROCESSING_MODE;
    }

    public String getPENDING_DETAILS() {
        return PENDING_DETAILS;
    }

    public String getPENDING_MODE() {
        return PENDING_MODE;
    }

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public String getUPDATE_USER() {
        return UPDATE_USER;
    }

    /**
     * Setters store the argument without trimming or validation, so null and blank strings are
     * kept exactly as given.
     */
    public void setDEVICE_FAULT_DESCRIBE(String DEVICE_FAULT_DESCRIBE) {
        this.DEVICE_FAULT_DESCRIBE = DEVICE_FAULT_DESCRIBE;
    }

    public void setDEVICE_FAULT_GRADE_ID(String DEVICE_FAULT_GRADE_ID) {
        this.DEVICE_FAULT_GRADE_ID = DEVICE_FAULT_GRADE_ID;
    }

    public void setDEVICE_FAULT_GRADE_NAME(String DEVICE_FAULT_GRADE_NAME) {
        this.DEVICE_FAULT_GRADE_NAME = DEVICE_FAULT_GRADE_NAME;
    }

    public void setDEVICE_FAULT_TYPE_ID(String DEVICE_FAULT_TYPE_ID) {
        this.DEVICE_FAULT_TYPE_ID = DEVICE_FAULT_TYPE_ID;
    }

    public void setDEVICE_FAULT_TYPE_NAME(String DEVICE_FAULT_TYPE_NAME) {
        this.DEVICE_FAULT_TYPE_NAME = DEVICE_FAULT_TYPE_NAME;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public void setDEVICE_NAME(String DEVICE_NAME) {
        this.DEVICE_NAME = DEVICE_NAME;
    }

    public void setDEVICE_POSITION(String DEVICE_POSITION) {
        this.DEVICE_POSITION = DEVICE_POSITION;
    }

    public void setDEVICE_POSITION_ID(String DEVICE_POSITION_ID) {
        this.DEVICE_POSITION_ID = DEVICE_POSITION_ID;
    }

    public void setDEVICE_SIZE_NUM(String DEVICE_SIZE_NUM) {
        this.DEVICE_SIZE_NUM = DEVICE_SIZE_NUM;
    }

    public void setDEVICE_VENDER_NAME(String DEVICE_VENDER_NAME) {
        this.DEVICE_VENDER_NAME = DEVICE_VENDER_NAME;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setFINISH_DETAILS(String FINISH_DETAILS) {
        this.FINISH_DETAILS = FINISH_DETAILS;
    }

    public void setFINISH_MODE(String FINISH_MODE) {
        this.FINISH_MODE = FINISH_MODE;
    }

    public void setHANDLE_STATE(String HANDLE_STATE) {
        this.HANDLE_STATE = HANDLE_STATE;
    }

    public void setHANDLE_TIME(String HANDLE_TIME) {
        this.HANDLE_TIME = HANDLE_TIME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINPUT_ITME(String INPUT_ITME) {
        this.INPUT_ITME = INPUT_ITME;
    }

    public void setINPUT_USER(String INPUT_USER) {
        this.INPUT_USER = INPUT_USER;
    }

    public void setIN_PROCESSING_DETAILS(String IN_PROCESSING_DETAILS) {
        this.IN_PROCESSING_DETAILS = IN_PROCESSING_DETAILS;
    }

    public void setIN_PROCESSING_MODE(String IN_PROCESSING_MODE) {
        this.IN_PROCESSING_MODE = IN_PROCESSING_MODE;
    }

    public void setPENDING_DETAILS(String PENDING_DETAILS) {
        this.PENDING_DETAILS = PENDING_DETAILS;
    }

    public void setPENDING_MODE(String PENDING_MODE) {
        this.PENDING_MODE = PENDING_MODE;
    }

    public void setUPDATE_TIME(String UPDATE_TIME) {
        this.UPDATE_TIME = UPDATE_TIME;
    }

    public void setUPDATE_USER(String UPDATE_USER) {
        this.UPDATE_USER = UPDATE_USER;
    }


    @Override
    public String toString() {
        // Fields are listed in declaration order only up to HANDLE_TIME. The finish, update,
        // pending and in-processing fields do not appear in this output. A null field prints as
        // the text null inside quotes, for example DEVICE_NAME='null'.
        return "ProcessData{" +
                "DEVICE_FAULT_GRADE_NAME='" + DEVICE_FAULT_GRADE_NAME + '\'' +
                ", DEVICE_FAULT_TYPE_ID='" + DEVICE_FAULT_TYPE_ID + '\'' +
                ", DEVICE_FAULT_GRADE_ID='" + DEVICE_FAULT_GRADE_ID + '\'' +
                ", DEVICE_VENDER_NAME='" + DEVICE_VENDER_NAME + '\'' +
                ", HANDLE_STATE='" + HANDLE_STATE + '\'' +
                ", DEVICE_NAME='" + DEVICE_NAME + '\'' +
                ", DEVICE_POSITION='" + DEVICE_POSITION + '\'' +
                ", DEVICE_SIZE_NUM='" + DEVICE_SIZE_NUM + '\'' +
                ", DEVICE_POSITION_ID='" + DEVICE_POSITION_ID + '\'' +
                ", INPUT_USER='" + INPUT_USER + '\'' +
                ", INPUT_ITME='" + INPUT_ITME + '\'' +
                ", DEVICE_FAULT_TYPE_NAME='" + DEVICE_FAULT_TYPE_NAME + '\'' +
                ", DEVICE_FAULT_DESCRIBE='" + DEVICE_FAULT_DESCRIBE + '\'' +
                ", days='" + days + '\'' +
                ", ID='" + ID + '\'' +
                ", DEVICE_ID='" + DEVICE_ID + '\'' +
                ", HANDLE_TIME='" + HANDLE_TIME + '\'' +
                '}';
    }
}
