/*
 * Models one group as an fzId, a groupNo and its list of GroupList members, each with fzId, stuId,
 * stuName and a selection flag. compareTo orders groups by groupNo parsed as an integer, so
 * sorting puts group 2 before group 10 instead of in text order. GroupListData is a separate xzId
 * and xzNo pair, and all types here are Serializable.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class GroupAllStuData  implements Comparable<GroupAllStuData>,Serializable {

    /**
     * A public group-level flag with no accessor in this class, separate from each member's own
     * is_selected.
     */
    public boolean is_selected=false;
    private String fzId;
    private String groupNo;
    private List<GroupList> groupList;

    public String getFzId() {
        return fzId;
    }

    public List<GroupList> getGroupList() {
        return groupList;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setFzId(String fzId) {
        this.fzId = fzId;
    }

    public void setGroupList(List<GroupList> groupList) {
        this.groupList = groupList;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }
    public static class GroupListData implements Serializable{
        private String xzId;

        public String getXzId() {
            return xzId;
        }

        public String getXzNo() {
            return xzNo;
        }

        public void setXzId(String xzId) {
            this.xzId = xzId;
        }

        public void setXzNo(String xzNo) {
            this.xzNo = xzNo;
        }

        private String xzNo;


    }



    public static class GroupList implements Serializable{

        private String fzId;
        private String stuId;
        private String stuName;
        /**
         * Starts false; it can be set directly or through setIs_selected, and both paths change
         * the same field.
         */
        public boolean is_selected=false;

        public String getFzId() {
            return fzId;
        }

        public String getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }
        /**
         * Named isIs_selected because the field itself starts with is_, which follows the
         * JavaBeans pattern for a boolean named is_selected.
         */
        public boolean isIs_selected() {
            return is_selected;
        }

        public void setFzId(String fzId) {
            this.fzId = fzId;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

    }

    @Override
    public int compareTo(GroupAllStuData groupAllStuData) {
        // Parses both groupNo values on every comparison. For example, 2 against 10 gives 2 - 10 =
        // -8, so group 2 sorts first. A null or non-numeric groupNo on either side throws
        // NumberFormatException and stops the sort.
        return Integer.parseInt(getGroupNo())-Integer.parseInt(groupAllStuData.getGroupNo());
    }
}
