/*
 * Pairs a stuSignId with a stuSignStatus, both Strings behind private fields and pass-through
 * accessors; no status values are defined or checked here.
 */
package com.talsarel.teacher.entitys.gaojiao;

public class SignResult {
    private String stuSignId;
    private String stuSignStatus;

    public String getStuSignId() {
        return stuSignId;
    }

    public void setStuSignId(String stuSignId) {
        this.stuSignId = stuSignId;
    }

    public String getStuSignStatus() {
        return stuSignStatus;
    }

    public void setStuSignStatus(String stuSignStatus) {
        this.stuSignStatus = stuSignStatus;
    }
}
