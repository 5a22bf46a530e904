/*
 * Holds the releaseleague array of a course publish or change reply; readers take status and
 * message from its entries.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Publishing or changing a course. status "1" or "2" means done.
 */
public class ReleaseCourseBean extends BaseBean {

    /**
     * releaseleague : [{"status":"...","message":"..."}]
     */
    private List<ReleaseleagueEntity> releaseleague;

    public List<ReleaseleagueEntity> getReleaseleague() {
        return releaseleague;
    }

    /**
     * status is a string, so checks compare text, not numbers.
     */
    public static class ReleaseleagueEntity {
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
