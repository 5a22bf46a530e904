package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * 工作室登录结果
 */
public class LoginBean extends BaseBean {
    private List<LoginEntity> login;

    public List<LoginEntity> getLogin() {
        return login;
    }

    public static class LoginEntity {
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
