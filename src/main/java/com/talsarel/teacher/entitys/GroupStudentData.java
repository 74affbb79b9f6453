/*
 * Models one student group for a course: courseId, fzId, group number and type, a stuNum string,
 * and the StuList entries, each an id and a name. It also has a public is_selected flag with
 * accessors. Unlike GroupAllStuData it is neither Comparable nor Serializable, so lists of it have
 * no natural sort order.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class GroupStudentData{

    /**
     * Starts false; direct access and isIs_selected/setIs_selected read and write the same field.
     */
    public boolean is_selected=false;
    private String courseId;
    private String fzId;
    private String groupNo;
    private String groupType;
    /**
     * Stored separately from stuList and never recomputed from its size, so the two can disagree
     * if only one is updated.
     */
    private String stuNum;
    private List<StuList> stuList;

    public String getCourseId() {
        return courseId;
    }

    public String getFzId() {
        return fzId;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getStuNum() {
        return stuNum;
    }

    public List<StuList> getStuList() {
        return stuList;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFzId(String fzId) {
        this.fzId = fzId;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setStuList(List<StuList> stuList) {
        this.stuList = stuList;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    /**
     * Despite its name, one StuList is a single student entry; id and name are public and also
     * have accessors.
     */
    public static class StuList {

        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
