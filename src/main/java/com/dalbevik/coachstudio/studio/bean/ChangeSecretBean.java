/*
 * Holds the changePassword array of a password-change reply; readers take status and message from
 * its entries.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Studio side of the password change. status "7" means changed.
 */
public class ChangeSecretBean extends BaseBean {

    /**
     * changePassword : [{"status":"...","message":"..."}]
     */
    private List<ChangePasswordEntity> changePassword;

    public List<ChangePasswordEntity> getChangePassword() {
        return changePassword;
    }

    /**
     * status is a string, so checks compare text, not numbers.
     */
    public static class ChangePasswordEntity {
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
