/*
 * Gathers a coach id, available and unavailable spans, and a closed-week value, then renders them
 * as an ampersand-joined key=value string through toString. Unlike the response beans, it does not
 * extend BaseBean.
 */
package com.dalbevik.coachstudio.coach.bean;

public class SetTimeData {
    private String coachId;
    private String availableTimeSpan;
    private String unAvailableTimeSpan;
    /**
     * A single string. The format of its contents is set by whoever fills it, and nothing here
     * checks it.
     */
    private String closeWeek;

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getAvailableTimeSpan() {
        return availableTimeSpan;
    }

    public void setAvailableTimeSpan(String availableTimeSpan) {
        this.availableTimeSpan = availableTimeSpan;
    }

    public String getUnAvailableTimeSpan() {
        return unAvailableTimeSpan;
    }

    public void setUnAvailableTimeSpan(String unAvailableTimeSpan) {
        this.unAvailableTimeSpan = unAvailableTimeSpan;
    }

    public String getCloseWeek() {
        return closeWeek;
    }

    public void setCloseWeek(String closeWeek) {
        this.closeWeek = closeWeek;
    }

    @Override
    public String toString() {
        // Values are inserted as they are, with no encoding. With coachId "2001",
        // availableTimeSpan "2:00-3:00", unAvailableTimeSpan "" and closeWeek unset, the result is
        // coachId=2001&availableTimeSpan=2:00-3:00&unAvailableTimeSpan=&closeWeek=null.
        return "coachId=" + coachId + "&availableTimeSpan=" + availableTimeSpan + "&unAvailableTimeSpan=" + unAvailableTimeSpan + "&closeWeek=" + closeWeek;
    }
}
