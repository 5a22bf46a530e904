package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Examining a coach who asked to join the studio. status "1" or "3" means done.
 */
public class ExamineCoachBean extends BaseBean {

    /**
     * verifyCoach : [{"status":"...","message":"..."}]
     */
    private List<VerifyCoachEntity> verifyCoach;

    public List<VerifyCoachEntity> getVerifyCoach() {
        return verifyCoach;
    }

    public static class VerifyCoachEntity {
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
