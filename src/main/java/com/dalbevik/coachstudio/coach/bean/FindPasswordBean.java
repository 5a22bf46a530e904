package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Coach's request for a password-reset SMS code. status 1 means sent; the code is compared on the
 * phone. The studio side reads the same key through FindBackSecretBean, whose status is a String.
 */
public class FindPasswordBean extends BaseBean {

    /**
     * findBackPassword : [{"status":0,"message":"...","userId":0,"verifyCode":"..."}]
     */
    private List<FindBackPasswordEntity> findBackPassword;

    public List<FindBackPasswordEntity> getFindBackPassword() {
        return findBackPassword;
    }

    public static class FindBackPasswordEntity {
        private int status;
        private String message;
        private int userId;
        /**
         * Kept as text so leading zeros survive.
         */
        private String verifyCode;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getUserId() {
            return userId;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
