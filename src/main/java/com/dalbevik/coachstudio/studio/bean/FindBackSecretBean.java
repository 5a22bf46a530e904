/*
 * Holds the findBackPassword array of a password-reset reply; readers take status and message from
 * its entries.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Studio password reset. status "7" means the new password was saved.
 */
public class FindBackSecretBean extends BaseBean {

    /**
     * findBackPassword : [{"status":"...","message":"..."}]
     */
    private List<FindBackPasswordEntity> findBackPassword;

    public List<FindBackPasswordEntity> getFindBackPassword() {
        return findBackPassword;
    }

    /**
     * status is a string, so checks compare text, not numbers.
     */
    public static class FindBackPasswordEntity {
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
