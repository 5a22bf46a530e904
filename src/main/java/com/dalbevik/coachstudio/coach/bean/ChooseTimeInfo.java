package com.dalbevik.coachstudio.coach.bean;

/**
 * One hourly slot of the work-time table: time is the hour ("0".."23"), state is "0" outside the
 * business hours, "1" when it can be picked and "2" when picked.
 */
public class ChooseTimeInfo {

    private String time;
    private String state;

    public ChooseTimeInfo(String time, String state) {
        this.time = time;
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
