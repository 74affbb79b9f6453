/*
 * Serializable bean describing a school: its id, name, a service URL, verification settings and a
 * veURL string. Every accessor reads or writes its field directly, with no format check on any of
 * the URL strings.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

public class School implements Serializable{
    private String schoolId;
    private String schoolName;
    private String schoolServiceURL;
    /**
     * The two verification fields start as empty strings rather than null, so reading them before
     * any setter runs gives a String; the setters can still store null.
     */
    private String verificationType = "";
    private String verificationUrl = "";
    private String veURL;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolServiceURL() {
        return schoolServiceURL;
    }

    public void setSchoolServiceURL(String schoolServiceURL) {
        this.schoolServiceURL = schoolServiceURL;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    public String getVeURL() {
        return veURL;
    }

    public void setVeURL(String veURL) {
        this.veURL = veURL;
    }
}
