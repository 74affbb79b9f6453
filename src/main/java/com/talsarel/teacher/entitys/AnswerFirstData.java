/*
 * Plain holder for one student entry: an id, a name, a picture URL and a quickDate string, each
 * null until its setter runs. Unlike several neighbouring entity classes, it does not implement
 * Serializable.
 */
package com.talsarel.teacher.entitys;

public class AnswerFirstData {

    private String quickDate;
    private String stuId;
    private String stuName;
    private String stuPicUrl;

    public String getQuickDate() {
        return quickDate;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getStuPicUrl() {
        return stuPicUrl;
    }

    public void setQuickDate(String quickDate) {
        this.quickDate = quickDate;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setStuPicUrl(String stuPicUrl) {
        this.stuPicUrl = stuPicUrl;
    }
}
