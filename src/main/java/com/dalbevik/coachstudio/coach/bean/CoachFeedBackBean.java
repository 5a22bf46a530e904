/*
 * Maps the server's answer to a coach's feedback: a coachSuggestion list whose entries each carry
 * an int status and a message. Both are read through getters only.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Answer to a coach's feedback. status 0 means it was stored.
 */
public class CoachFeedBackBean extends BaseBean {

    /**
     * coachSuggestion : [{"status":0,"message":"..."}]
     */
    private List<CoachSuggestionEntity> coachSuggestion;

    public List<CoachSuggestionEntity> getCoachSuggestion() {
        return coachSuggestion;
    }

    /**
     * There are no setters or constructor, so code in this class can only read status and message.
     */
    public static class CoachSuggestionEntity {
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
