/*
 * Holds a code, a name and a yearStatus, all Strings with plain accessors and no checks. Unset
 * values stay null, and yearStatus is compared as text.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 学年学期
 */
public class SchoolYearData implements Serializable {

    private String code;
    private String name;
    private String yearStatus;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYearStatus() {
        return yearStatus;
    }

    public void setYearStatus(String yearStatus) {
        this.yearStatus = yearStatus;
    }
}
