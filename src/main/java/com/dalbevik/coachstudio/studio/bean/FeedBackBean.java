/*
 * Holds the studiosuggestion array of a feedback reply; readers take status and message from its
 * entries.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Answer to a studio's feedback. status "0" means it was stored.
 */
public class FeedBackBean extends BaseBean {

    /**
     * studiosuggestion : [{"status":"...","message":"..."}]
     */
    private List<StudiosuggestionEntity> studiosuggestion;

    public List<StudiosuggestionEntity> getStudiosuggestion() {
        return studiosuggestion;
    }

    /**
     * status is a string, so checks compare text, not numbers.
     */
    public static class StudiosuggestionEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
