/*
 * Holds one course group's details as five String fields with getters and setters and no logic
 * between them. stuNum and groupNum are text, so counting or sorting by them needs parsing, and
 * createDate is an unparsed string.
 */
package com.talsarel.teacher.entitys;

public class CourseGroupData {

    private String createDate;
    /**
     * groupMaxId is stored as given; nothing here derives it from groupNum or checks either value.
     */
    private String groupMaxId;
    private String groupName;
    private String groupNum;
    private String stuNum;



    public String getCreateDate() {
        return createDate;
    }

    public String getGroupMaxId() {
        return groupMaxId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getStuNum() {
        return stuNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGroupMaxId(String groupMaxId) {
        this.groupMaxId = groupMaxId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

}
