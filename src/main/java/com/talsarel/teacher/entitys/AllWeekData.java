/*
 * Serializable holder for a week list and two week labels, with all values kept as given strings
 * and nothing parsed or checked. Its nested WeekData has the same simple name as
 * CalendarTableData.WeekData, so code that uses both must qualify one of them.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class AllWeekData implements Serializable {

    private String classOnWeek;
    private String todayWeek;
    /**
     * Null until setWeekData is called; the list is stored by reference, so later changes the
     * caller makes to it show through getWeekData.
     */
    private List<WeekData> weekData;

    public String getClassOnWeek() {
        return classOnWeek;
    }

    public String getTodayWeek() {
        return todayWeek;
    }

    public List<WeekData> getWeekData() {
        return weekData;
    }

    public void setClassOnWeek(String classOnWeek) {
        this.classOnWeek = classOnWeek;
    }

    public void setTodayWeek(String todayWeek) {
        this.todayWeek = todayWeek;
    }

    public void setWeekData(List<WeekData> weekData) {
        this.weekData = weekData;
    }

    /**
     * Each entry holds a code plus begin and end strings; the setters accept any value, including
     * null.
     */
    public static class WeekData implements Serializable {
        private String beginDate;
        private String endDate;
        private String weekCode;

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getWeekCode() {
            return weekCode;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setWeekCode(String weekCode) {
            this.weekCode = weekCode;
        }

        @Override
        public String toString() {
            return "WeekData{" +
                    "weekCode='" + weekCode + '\'' +
                    ", beginDate='" + beginDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The list part is rendered by List.toString, which calls WeekData.toString for each
        // entry, and it prints null when the list was never set.
        return "AllWeekData{" +
                "todayWeek='" + todayWeek + '\'' +
                ", classOnWeek='" + classOnWeek + '\'' +
                ", weekData=" + weekData +
                '}';
    }
}
