/*
 * Maps the answer to saving the coach's weekly time and price as a coachsetting list of status and
 * message entries, read through getters only.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Saving the coach's weekly work time and price. status "0" means saved.
 */
public class SaveTimeBean extends BaseBean {

    /**
     * coachsetting : [{"status":"...","message":"..."}]
     */
    private List<CoachsettingEntity> coachsetting;

    public List<CoachsettingEntity> getCoachsetting() {
        return coachsetting;
    }

    public static class CoachsettingEntity {
        /**
         * A String, not an int, so success is a text comparison with "0".
         */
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
