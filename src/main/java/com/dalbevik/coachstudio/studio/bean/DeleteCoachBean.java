/*
 * Holds the underlingCoach array of a coach-removal reply; readers take status and message from
 * its entries.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Removing a coach from the studio. status "2" means removed.
 */
public class DeleteCoachBean extends BaseBean {

    /**
     * underlingCoach : [{"status":"...","message":"..."}]
     */
    private List<UnderlingCoachEntity> underlingCoach;

    public List<UnderlingCoachEntity> getUnderlingCoach() {
        return underlingCoach;
    }

    /**
     * status is a string, so checks compare text, not numbers.
     */
    public static class UnderlingCoachEntity {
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
