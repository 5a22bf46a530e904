/*
 * Holds a coach-list response: coachlist is a list of entries, each pairing a display nickname
 * with a numeric coach id, filled through the setters and read back through the getters.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class CoachListBean extends BaseBean {
    /**
     * coachlist : [{"nickName":"张三","coachId":1}]
     */

    private List<CoachlistEntity> coachlist;

    public void setCoachlist(List<CoachlistEntity> coachlist) {
        this.coachlist = coachlist;
    }

    /**
     * Null until setCoachlist runs.
     */
    public List<CoachlistEntity> getCoachlist() {
        return coachlist;
    }

    public static class CoachlistEntity {
        /**
         * nickName : 张三
         * coachId : 1
         */

        private String nickName;
        /**
         * An int, so an absent id reads as 0.
         */
        private int coachId;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCoachId(int coachId) {
            this.coachId = coachId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getCoachId() {
            return coachId;
        }
    }
}
