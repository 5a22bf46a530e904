/*
 * Holds a course-list response: findleague is a list of course entries, each with its date, week
 * and time codes, price, description, name, id, head counts and hour. Both the outer bean and the
 * entry type are Serializable, so a whole result or a single course can be put into an Intent or
 * Bundle and passed between screens.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the id is computed from the class shape. Adding or removing
 * a field changes it and makes older serialized copies fail to load.
 */
public class CoursesBean extends BaseBean implements Serializable {
    /**
     * findleague : [{"dateTime":"2015-12-14","workWeekSpan":"1","workTimeSpan":"8","restTimeSpan":"1","totalPrice":30,"leagueDesc":"每周一下午九点上课","leangueName":"管理培训课程"}]
     */

    private List<FindleagueEntity> findleague;

    public void setFindleague(List<FindleagueEntity> findleague) {
        this.findleague = findleague;
    }

    public List<FindleagueEntity> getFindleague() {
        return findleague;
    }

    /**
     * Must stay Serializable: serializing the outer bean walks into each list element, and a
     * non-Serializable element would throw NotSerializableException.
     */
    public static class FindleagueEntity  implements Serializable{
        /**
         * dateTime : 2015-12-14
         * workWeekSpan : 1
         * workTimeSpan : 8
         * restTimeSpan : 1
         * totalPrice : 30.0
         * leagueDesc : 每周一下午九点上课
         * leangueName : 管理培训课程
         */

        private String dateTime;
        private String workWeekSpan;
        private String workTimeSpan;
        private String restTimeSpan;
        /**
         * A float, so the sample's integer 30 is held as 30.0.
         */
        private float totalPrice;
        private String leagueDesc;
        private String leangueName;
        /**
         * This is text while maxMan is an int, so comparing the booked count with the cap needs
         * Integer.parseInt on this value first. parseInt throws on null or non-digits.
         */
        private String appointmentMan;//已预约报名人数
        private String minMan;
        /**
         * Defaults to 0 when the response omits it.
         */
        private int maxMan;
        private String leangueId;    //课程id
        /**
         * Absent from the sample response, so it stays 0 unless the server sends it.
         */
        private int hour;

        public String getLeangueId() {
            return leangueId;
        }

        public void setLeangueId(String leangueId) {
            this.leangueId = leangueId;
        }

        public String getMinMan() {
            return minMan;
        }

        public void setMinMan(String minMan) {
            this.minMan = minMan;
        }

        public String getAppointmentMan() {
            return appointmentMan;
        }

        public void setAppointmentMan(String appointmentMan) {
            this.appointmentMan = appointmentMan;
        }

        public void setLeangueName(String leangueName) {
            this.leangueName = leangueName;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setWorkWeekSpan(String workWeekSpan) {
            this.workWeekSpan = workWeekSpan;
        }

        public void setWorkTimeSpan(String workTimeSpan) {
            this.workTimeSpan = workTimeSpan;
        }

        public void setRestTimeSpan(String restTimeSpan) {
            this.restTimeSpan = restTimeSpan;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setLeagueDesc(String leagueDesc) {
            this.leagueDesc = leagueDesc;
        }

        public void setMaxMan(int maxMan) {
            this.maxMan = maxMan;
        }

        public String getLeangueName() {
            return leangueName;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getWorkWeekSpan() {
            return workWeekSpan;
        }

        public String getWorkTimeSpan() {
            return workTimeSpan;
        }

        public String getRestTimeSpan() {
            return restTimeSpan;
        }

        public int getHour() {
            return hour;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public String getLeagueDesc() {
            return leagueDesc;
        }

        public int getMaxMan() {
            return maxMan;
        }
    }
}
