/*
 * Carries the fields of a course-release form as strings and turns them into a form-encoded
 * request body. Callers fill it through the setters. toString then joins eleven key=value pairs in
 * a fixed order, passing each value through encode, which maps null to an empty value and
 * otherwise URL-encodes it in UTF-8.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发布课程，传递的bean对象
 */
public class CourseReleaseParams {
    /**
     * Every value, including price and head counts, is text, so it goes out exactly as set: a
     * price set as "30.50" is sent as totalPrice=30.50 with no number formatting.
     */
    private String leangueName; //课程名称
    private String studioId;    //工作室id
    private String dateTime;    //上课日期
    private String workWeekSpan;    //工作日，6，日  ，1-7
    private String workTimeSpan;    //工作时间段，8，午
    private String restTimeSpan;//休息日 1，晚
    private String totalPrice;  //价格
    private String leagueDesc;  //详情
    private String maxMan; //人数上限
    private String appointmentMan; //人数下限
    private String leangueId; //课程id

    public String getLeangueId() {
        return leangueId;
    }

    public void setLeangueId(String leangueId) {
        this.leangueId = leangueId;
    }

    public String getLeangueName() {
        return leangueName;
    }

    public void setLeangueName(String leangueName) {
        this.leangueName = leangueName;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getWorkWeekSpan() {
        return workWeekSpan;
    }

    public void setWorkWeekSpan(String workWeekSpan) {
        this.workWeekSpan = workWeekSpan;
    }

    public String getWorkTimeSpan() {
        return workTimeSpan;
    }

    public void setWorkTimeSpan(String workTimeSpan) {
        this.workTimeSpan = workTimeSpan;
    }

    public String getRestTimeSpan() {
        return restTimeSpan;
    }

    public void setRestTimeSpan(String restTimeSpan) {
        this.restTimeSpan = restTimeSpan;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLeagueDesc() {
        return leagueDesc;
    }

    public void setLeagueDesc(String leagueDesc) {
        this.leagueDesc = leagueDesc;
    }

    public String getMaxMan() {
        return maxMan;
    }

    public void setMaxMan(String maxMan) {
        this.maxMan = maxMan;
    }

    public String getAppointmentMan() {
        return appointmentMan;
    }

    public void setAppointmentMan(String appointmentMan) {
        this.appointmentMan = appointmentMan;
    }

    @Override
    public String toString() {
        // Each value is URL-encoded (UTF-8), so a & or = inside leagueDesc stays in its pair, and
        // an unset field is sent empty, e.g. "...&maxMan=20&appointmentMan=5&leangueId=".
        return "leangueName=" + encode(leangueName) +"&studioId=" + encode(studioId)+
                "&dateTime=" + encode(dateTime)+
                "&workWeekSpan=" + encode(workWeekSpan) +
                "&workTimeSpan="+ encode(workTimeSpan) +
                "&restTimeSpan="+ encode(restTimeSpan) +
                "&totalPrice="+ encode(totalPrice) +
                "&leagueDesc=" + encode(leagueDesc) +
                "&maxMan=" +encode(maxMan) +
                "&appointmentMan=" + encode(appointmentMan) +
                "&leangueId="+encode(leangueId);
    }

    /**
     * URLEncoder uses form encoding, so a space becomes + and Chinese text becomes %-escaped UTF-8
     * bytes; for example "a b&c" becomes "a+b%26c".
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is an encoding every Java platform must support, so this branch is not reached
            // in practice. It only turns the checked exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
