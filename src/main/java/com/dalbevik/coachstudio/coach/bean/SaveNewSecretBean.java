package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Saving a coach's new password after the SMS check. status 1 means saved.
 */
public class SaveNewSecretBean extends BaseBean {

    /**
     * saveNewPassword : [{"status":0,"message":"..."}]
     */
    private List<SaveNewPasswordEntity> saveNewPassword;

    public List<SaveNewPasswordEntity> getSaveNewPassword() {
        return saveNewPassword;
    }

    public static class SaveNewPasswordEntity {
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
