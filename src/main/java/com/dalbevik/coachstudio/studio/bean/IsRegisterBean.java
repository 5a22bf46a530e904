package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Whether a phone number has a studio account. status "0" means it has one.
 */
public class IsRegisterBean extends BaseBean {

    /**
     * isregister : [{"status":"...","message":"..."}]
     */
    private List<IsregisterEntity> isregister;

    public List<IsregisterEntity> getIsregister() {
        return isregister;
    }

    public static class IsregisterEntity {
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
