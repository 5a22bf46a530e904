package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Studio registration. status "0" means registered; userId and accountbalance are then stored.
 * The key is spelled resiger, as in GetVerBean, but the entries carry other fields.
 */
public class RegisterBean extends BaseBean {

    /**
     * resiger : [{"status":"...","message":"...","userId":"...","accountbalance":"..."}]
     */
    private List<ResigerEntity> resiger;

    public List<ResigerEntity> getResiger() {
        return resiger;
    }

    public static class ResigerEntity {
        private String status;
        private String message;
        private String userId;
        private String accountbalance;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccountbalance() {
            return accountbalance;
        }
    }
}
