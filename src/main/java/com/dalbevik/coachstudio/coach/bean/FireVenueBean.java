package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Answer to a coach's request to leave the bound studio. status 0 means the request was filed.
 */
public class FireVenueBean extends BaseBean {

    /**
     * relieveStudio : [{"status":0,"message":"..."}]
     */
    private List<RelieveStudioEntity> relieveStudio;

    public List<RelieveStudioEntity> getRelieveStudio() {
        return relieveStudio;
    }

    public static class RelieveStudioEntity {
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
