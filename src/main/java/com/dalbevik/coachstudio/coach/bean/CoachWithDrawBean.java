/*
 * Maps the answer to a coach's withdrawal request: a coachWithDraw list whose entries each hold an
 * int status and a message, exposed only through getters.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Coach withdrawal. status 1 means the withdrawal was accepted.
 */
public class CoachWithDrawBean extends BaseBean {

    /**
     * coachWithDraw : [{"status":0,"message":"..."}]
     */
    private List<CoachWithDrawEntity> coachWithDraw;

    public List<CoachWithDrawEntity> getCoachWithDraw() {
        return coachWithDraw;
    }

    /**
     * Unlike SaveTimeBean's String status, status here is an int and is compared as a number.
     */
    public static class CoachWithDrawEntity {
        private int status;
        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
