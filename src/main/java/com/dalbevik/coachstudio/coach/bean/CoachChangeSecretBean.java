package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Coach side of the password change. Only the int status is read: 0 means changed. The studio side
 * reads the same key through ChangeSecretBean, whose status is a String.
 */
public class CoachChangeSecretBean extends BaseBean {

    /**
     * changePassword : [{"status":0}]
     */
    private List<ChangePasswordEntity> changePassword;

    public List<ChangePasswordEntity> getChangePassword() {
        return changePassword;
    }

    public static class ChangePasswordEntity {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
