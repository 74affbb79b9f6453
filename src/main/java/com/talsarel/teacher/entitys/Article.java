/*
 * Carries one notice's id, sign, date, description, title and visit count between screens as a
 * Serializable bean with plain accessors.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 通知公告
 */
public class Article implements Serializable {

    private String id;
    private String academySign;
    /**
     * The date stays as received text; nothing here parses it.
     */
    private String createDate;
    private String description;
    private String title;
    /**
     * An int, so a notice whose data gives no visit count reads as 0.
     */
    private int visitCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcademySign() {
        return academySign;
    }

    public void setAcademySign(String academySign) {
        this.academySign = academySign;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
