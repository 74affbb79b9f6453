/*
 * Represents one dated entry of a teacher's course schedule: a dateStr in yyyyMMdd form and the
 * list of SchedData classes under it. getDateStrShow turns the stored date into its two-digit day
 * of month through DateUtil for display. The static GetNowTime produces the current date in the
 * same yyyyMMdd pattern, so it can be compared with dateStr as plain text. SchedData carries each
 * class's course, semester, teacher, classroom, building, location, time and status values as
 * strings, and both types are Serializable.
 */
package com.talsarel.teacher.entitys;

import com.talsarel.teacher.utils.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetTeacherCourseSchedWeek implements Serializable {

    private String dateStr;
    private List<SchedData> schedData;


    /**
     * Builds a new SimpleDateFormat on every call; that class is not thread-safe, so a fresh
     * instance avoids sharing one formatter across threads. The result is always eight digits,
     * year then zero-padded month then zero-padded day.
     */
    public static String GetNowTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

        // Same instant as new Date(), formatted in the JVM default time zone, so devices in
        // different zones can get different days at the same moment.
        java.util.Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }


    public String getDateStr() {
        return dateStr;
    }

    /**
     * Passes dateStr to DateUtil.dateFormat with source pattern yyyyMMdd and target dd. A stored
     * value whose last two digits are 07 therefore shows as 07, and it relies on dateStr really
     * being in yyyyMMdd form.
     */
    public String getDateStrShow() {
        return DateUtil.dateFormat(getDateStr(), "yyyyMMdd", "dd");
    }


    /**
     * Returned by reference and null until setSchedData is called.
     */
    public List<SchedData> getSchedData() {
        return schedData;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setSchedData(List<SchedData> schedData) {
        this.schedData = schedData;
    }

    @Override
    public String toString() {
        // Concatenating schedData calls the list's toString, which in turn calls
        // SchedData.toString for each element, so the output grows with the number of classes.
        return "GetTeacherCourseSchedWeek{" +
                "dateStr='" + dateStr + '\'' +
                ", schedData=" + schedData +
                '}';
    }

    /**
     * One class slot in the schedule; every value, including coordinates, times and scores, is
     * held as a String and never parsed here.
     */
    public static class SchedData implements Serializable {
        private String id;
        private String courseId;
        private String courseName;
        private String courseType;
        private String courseNum;
        private String semesterId;
        private String semesterName;
        private String teacherId;
        private String teacherName;
        private String classroomId;
        private String classroomName;

        /**
         * Longitude and latitude are text, so any distance check must parse them first and handle
         * null when they were never set.
         */
        private String classroomLongitude;

        private String classroomLatitude;
        private String teachBuildId;
        private String teachBuildName;

        private String classBeginTime;
        private String classEndTime;
        private String teachTime;
        /**
         * signStatus and evaluateStatus are free strings; no allowed set of values is enforced in
         * this class.
         */
        private String signStatus;
        private String evaluateStatus;
        /**
         * Stored as given, with no parsing into a colour.
         */
        private String colorValue;
        /**
         * Text, so comparing scores numerically requires parsing, which must handle null or empty
         * values.
         */
        private String evaluateScore;

        public String getClassBeginTime() {
            return classBeginTime;
        }

        public String getClassEndTime() {
            return classEndTime;
        }

        public String getClassroomId() {
            return classroomId;
        }

        public String getClassroomLatitude() {
            return classroomLatitude;
        }

        public String getClassroomLongitude() {
            return classroomLongitude;
        }

        public String getClassroomName() {
            return classroomName;
        }

        public String getColorValue() {
            return colorValue;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getEvaluateScore() {
            return evaluateScore;
        }

        public String getEvaluateStatus() {
            return evaluateStatus;
        }

        public String getId() {
            return id;
        }

        public String getSemesterId() {
            return semesterId;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public String getTeachBuildId() {
            return teachBuildId;
        }

        public String getTeachBuildName() {
            return teachBuildName;
        }

        public String getTeachTime() {
            return teachTime;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setClassBeginTime(String classBeginTime) {
            this.classBeginTime = classBeginTime;
        }

        public void setClassEndTime(String classEndTime) {
            this.classEndTime = classEndTime;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public void setClassroomLatitude(String classroomLatitude) {
            this.classroomLatitude = classroomLatitude;
        }

        public void setClassroomLongitude(String classroomLongitude) {
            this.classroomLongitude = classroomLongitude;
        }

        public void setClassroomName(String classroomName) {
            this.classroomName = classroomName;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public void setEvaluateScore(String evaluateScore) {
            this.evaluateScore = evaluateScore;
        }

        public void setEvaluateStatus(String evaluateStatus) {
            this.evaluateStatus = evaluateStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSemesterId(String semesterId) {
            this.semesterId = semesterId;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public void setTeachBuildId(String teachBuildId) {
            this.teachBuildId = teachBuildId;
        }

        public void setTeachBuildName(String teachBuildName) {
            this.teachBuildName = teachBuildName;
        }

        public void setTeachTime(String teachTime) {
            this.teachTime = teachTime;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        @Override
        public String toString() {
            // Prints every field in a fixed order that differs from the declaration order, with
            // classBeginTime, classEndTime and colorValue at the end; null fields appear as the
            // text null.
            return "SchedData [id=" + id + ", courseId=" + courseId
                    + ", courseName=" + courseName + ", courseType="
                    + courseType + ", courseNum=" + courseNum
                    + ", semesterId=" + semesterId + ", semesterName="
                    + semesterName + ", teacherId=" + teacherId
                    + ", teacherName=" + teacherName + ", classroomId="
                    + classroomId + ", classroomName=" + classroomName
                    + ", classroomLongitude=" + classroomLongitude
                    + ", classroomLatitude=" + classroomLatitude
                    + ", teachBuildId=" + teachBuildId + ", teachBuildName="
                    + teachBuildName + ", teachTime=" + teachTime
                    + ", signStatus=" + signStatus + ", evaluateStatus="
                    + evaluateStatus + ", evaluateScore=" + evaluateScore
                    + ", classBeginTime=" + classBeginTime + ", classEndTime="
                    + classEndTime + ", colorValue=" + colorValue + "]";
        }

    }
}
