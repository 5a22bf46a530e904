/*
 * Holds the comment thread of one dynamic as a comment list. Each entry names the writer
 * (nickName) and, for a reply, the user answered (beuserId, beNickName), plus status, content and
 * createDate. The getters only read these values.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Comments and replies of one dynamic. A tapped comment is answered by replying to its beuserId.
 */
public class CommentBean extends BaseBean {

    /**
     * comment : [{"beuserId","nickName","beNickName","status","content","createDate"}]
     */
    private List<CommentEntity> comment;

    public List<CommentEntity> getComment() {
        return comment;
    }

    /**
     * Every field is a String, createDate included, so sorting or date arithmetic needs parsing
     * first. A reply to a tapped comment uses that entry's beuserId.
     */
    public static class CommentEntity {
        private String beuserId;
        private String nickName;
        private String beNickName;
        private String status;
        private String content;
        private String createDate;

        public String getBeuserId() {
            return beuserId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getBeNickName() {
            return beNickName;
        }

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
