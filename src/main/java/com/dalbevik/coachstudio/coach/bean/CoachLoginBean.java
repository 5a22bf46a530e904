/*
 * Holds the answer to a coach sign-in as a coachLogin list. Each entry carries an int status, a
 * message to show and an int userId, all exposed through getters only.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Coach sign-in. status 2 means signed in; any other status shows message.
 */
public class CoachLoginBean extends BaseBean {

    /**
     * coachLogin : [{"status":0,"message":"...","userId":0}]
     */
    private List<CoachLoginEntity> coachLogin;

    public List<CoachLoginEntity> getCoachLogin() {
        return coachLogin;
    }

    public static class CoachLoginEntity {
        private int status;
        private String message;
        /**
         * The id is an int here, while beans such as CommentBean keep user ids as Strings, so
         * callers must convert between the two forms.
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
