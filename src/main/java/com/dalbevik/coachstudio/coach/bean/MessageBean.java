package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * One page (up to 10 entries) of the coach's followers, followed users or circle messages. A
 * shorter page means there is nothing more to load.
 */
public class MessageBean extends BaseBean {

    /**
     * result : [{"followId":"...","befollowId":"...","fromId":"...","rowId":"...","msgType":"1",
     * "nickName":"...","imgpath":"...","autograph":"...","isFollow":"1","createTime":"..."}]
     */
    private List<MessageEntity> result;

    public List<MessageEntity> getResult() {
        return result;
    }

    /**
     * followId is the follower and befollowId the followed user (the follow lists). In the message
     * list fromId is the sender, rowId the dynamic, and msgType "1" a comment, "2" a follow and
     * "4" a like. isFollow is "1" when the coach follows that user.
     */
    public static class MessageEntity {
        private String followId;
        private String befollowId;
        private String fromId;
        private String rowId;
        private String msgType;
        private String nickName;
        private String imgpath;
        private String autograph;
        private String isFollow;
        private String createTime;

        public String getFollowId() {
            return followId;
        }

        public String getBefollowId() {
            return befollowId;
        }

        public String getFromId() {
            return fromId;
        }

        public String getRowId() {
            return rowId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
