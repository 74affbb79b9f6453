/*
 * Serializable three-level structure: a record with classes and courseCode holds a list of
 * WeekInfo. Each WeekInfo names a week and holds a list of WeekData entries, each with a date
 * string, times and a weekday.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class CalendarTableData implements Serializable {

    private String classes;
    private String courseCode;
    /**
     * Null until setWeekInfo is called; at both levels, lists are stored by reference.
     */
    private List<WeekInfo> weekInfo;

    public String getClasses() {
        return classes;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public List<WeekInfo> getWeekInfo() {
        return weekInfo;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setWeekInfo(List<WeekInfo> weekInfo) {
        this.weekInfo = weekInfo;
    }



    /**
     * Both nested classes implement Serializable, which default serialization of the outer object
     * needs once the lists hold elements.
     */
    public static class WeekInfo implements Serializable {

        private String week;
        private List<WeekData> weekData;

        public String getWeek() {
            return week;
        }

        public List<WeekData> getWeekData() {
            return weekData;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setWeekData(List<WeekData> weekData) {
            this.weekData = weekData;
        }
    }

   /**
    * A different class from AllWeekData.WeekData despite the same simple name; the two have
    * different fields.
    */
   public static class WeekData implements Serializable {

        private String dateStr;
        private String times;
        private String weekDay;

        public String getDateStr() {
            return dateStr;
        }

        public String getTimes() {
            return times;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }
    }


}
