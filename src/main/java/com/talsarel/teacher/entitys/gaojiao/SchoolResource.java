package com.talsarel.teacher.entitys.gaojiao;

/**
 * Groups an array of ResList resource entries under a priSubject and subSubject pair. Each entry
 * holds identity, operator, file location and extension, subject codes, and two play addresses,
 * one of them named for iOS. The outer fields are public as well as wrapped by accessors, while
 * entry fields are private and reachable only through theirs; nothing is validated or derived.
 */
public class SchoolResource {
    /**
     * Public, so code may skip the setters below; both routes reach the same field.
     */
    public String priSubject;
    public String subSubject;
    public ResList[] resList;

    /**
     * One resource entry; it sits in a plain array, so its position is fixed by whoever builds
     * resList, and no lookup by id exists here.
     */
    public static class ResList {
        private String id;
        private String name;
        private String teacherTagId;
        private String operId;
        private String operName;
        private String resUrl;
        private String resExtName;
        private String priSubjectCode;
        private String subSubjectCode;
        /**
         * playUrl and playUrlIos are separate fields with no fallback between them, so a caller
         * reading one gets null if only the other was set.
         */
        private String playUrl;
        private String playUrlIos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResExtName() {
            return resExtName;
        }

        public void setResExtName(String resExtName) {
            this.resExtName = resExtName;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public String getOperId() {
            return operId;
        }

        public void setOperId(String operId) {
            this.operId = operId;
        }

        public String getOperName() {
            return operName;
        }

        public void setOperName(String operName) {
            this.operName = operName;
        }

        public String getTeacherTagId() {
            return teacherTagId;
        }

        public void setTeacherTagId(String teacherTagId) {
            this.teacherTagId = teacherTagId;
        }

        public String getPriSubjectCode() {
            return priSubjectCode;
        }

        public void setPriSubjectCode(String priSubjectCode) {
            this.priSubjectCode = priSubjectCode;
        }

        public String getSubSubjectCode() {
            return subSubjectCode;
        }

        public void setSubSubjectCode(String subSubjectCode) {
            this.subSubjectCode = subSubjectCode;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getPlayUrlIos() {
            return playUrlIos;
        }

        public void setPlayUrlIos(String playUrlIos) {
            this.playUrlIos = playUrlIos;
        }
    }

    public String getPriSubject() {
        return priSubject;
    }

    public void setPriSubject(String priSubject) {
        this.priSubject = priSubject;
    }

    public String getSubSubject() {
        return subSubject;
    }

    public void setSubSubject(String subSubject) {
        this.subSubject = subSubject;
    }

    /**
     * Returns the stored array, not a copy, so changes to its slots show through this object.
     */
    public ResList[] getResList() {
        return resList;
    }

    public void setResList(ResList[] resList) {
        this.resList = resList;
    }
}
