package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Answer to a coach's request to bind a studio. status 0 means the request was filed.
 */
public class ApplyVenueBean extends BaseBean {

    /**
     * applyStudio : [{"status":0,"message":"..."}]
     */
    private List<ApplyStudioEntity> applyStudio;

    public List<ApplyStudioEntity> getApplyStudio() {
        return applyStudio;
    }

    public static class ApplyStudioEntity {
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
