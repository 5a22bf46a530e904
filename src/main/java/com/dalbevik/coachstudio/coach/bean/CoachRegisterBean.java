/*
 * Holds the answer to a coach registration as a register list. Each entry has an int status, a
 * message and an int userId, read through getters only.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Coach registration. status 1 means registered, and userId is then the new account.
 */
public class CoachRegisterBean extends BaseBean {

    /**
     * register : [{"status":0,"message":"...","userId":0}]
     */
    private List<RegisterEntity> register;

    public List<RegisterEntity> getRegister() {
        return register;
    }

    public static class RegisterEntity {
        private int status;
        private String message;
        /**
         * The class does not check status, so whoever reads this must test status first.
         */
        private int userId;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getUserId() {
            return userId;
        }
    }
}
