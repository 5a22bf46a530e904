package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Answering a coach's request to leave the studio. status "0" or "4" means done.
 */
public class FireCoachBean extends BaseBean {

    /**
     * surrenderCoach : [{"status":"...","message":"..."}]
     */
    private List<SurrenderCoachEntity> surrenderCoach;

    public List<SurrenderCoachEntity> getSurrenderCoach() {
        return surrenderCoach;
    }

    public static class SurrenderCoachEntity {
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
