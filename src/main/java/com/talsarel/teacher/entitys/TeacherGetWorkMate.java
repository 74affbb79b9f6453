/*
 * Pairs one School with a list of Peer entries, the colleagues at that school. Both nested types
 * are static and Serializable, so the whole object graph can be written by Java serialization as
 * long as every element is serializable. All values sit in plain fields behind accessors that
 * store and return references without copying or checks, and each reads null until set.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 同事: 学校及其教师
 */
public class TeacherGetWorkMate implements Serializable {

    private School school;
    /**
     * Null until setUserList runs; the getter hands back this same list, so changes made through
     * it show up here.
     */
    private List<Peer> userList;

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public List<Peer> getUserList() {
        return userList;
    }

    public void setUserList(List<Peer> userList) {
        this.userList = userList;
    }

    /**
     * Static nested holder for a school's name and picture URL, with no code field of its own.
     */
    public static class School implements Serializable {

        private String schoolName;
        private String picUrl;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * One colleague's profile, held entirely as strings. Unlike User and Classmate, which keep
     * friendAuth and friendStatus as ints, this type keeps them as text, so copying between them
     * needs conversion, e.g. Integer.parseInt("1") gives 1.
     */
    public static class Peer implements Serializable {

        private String userId;
        private String nickName;
        private String realName;
        private String picUrl;
        private String phone;
        private String gender;
        private String academyId;
        private String academyName;
        /**
         * Each peer carries its own schoolCode, and the enclosing School has no code to compare it
         * with, so nothing here checks that all peers share one school.
         */
        private String schoolCode;
        private String friendAuth;
        private String friendStatus;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAcademyId() {
            return academyId;
        }

        public void setAcademyId(String academyId) {
            this.academyId = academyId;
        }

        public String getAcademyName() {
            return academyName;
        }

        public void setAcademyName(String academyName) {
            this.academyName = academyName;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public void setSchoolCode(String schoolCode) {
            this.schoolCode = schoolCode;
        }

        public String getFriendAuth() {
            return friendAuth;
        }

        public void setFriendAuth(String friendAuth) {
            this.friendAuth = friendAuth;
        }

        public String getFriendStatus() {
            return friendStatus;
        }

        public void setFriendStatus(String friendStatus) {
            this.friendStatus = friendStatus;
        }
    }
}
