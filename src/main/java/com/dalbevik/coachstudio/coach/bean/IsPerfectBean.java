package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Whether the coach's profile is complete. status "1" means complete, and then coachId, nickname
 * and imgpath describe the coach.
 */
public class IsPerfectBean extends BaseBean {

    /**
     * statusCoach : [{"status":"...","message":"...","coachId":"...","nickname":"...","imgpath":"..."}]
     */
    private List<StatusCoachEntity> statusCoach;

    public List<StatusCoachEntity> getStatusCoach() {
        return statusCoach;
    }

    public static class StatusCoachEntity {
        private String status;
        private String message;
        private String coachId;
        /**
         * Lower-case n, unlike the nickName of the other beans.
         */
        private String nickname;
        private String imgpath;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getCoachId() {
            return coachId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImgpath() {
            return imgpath;
        }
    }
}
