package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * A user's page: the person and one page (up to 10) of their dynamics. The dynamics carry no
 * author data; the screen takes name, head and follow state from person.
 */
public class PersonBean extends BaseBean {

    /**
     * person : {"userId":"...","nickName":"...","imgpath":"...","gender":"1","autograph":"...",
     * "isFollow":"0","followNum":"3","befollowNum":"7"}
     */
    private PersonEntity person;
    /**
     * dynamic : [{"userId":"...","rowId":"...","content":"...","createDate":"...","commentNum":"0",
     * "zanNum":"0","isZan":"0","imgs":[{"image":"...","h_image":"..."}]}]
     */
    private List<dynamicEntity> dynamic;

    public PersonEntity getPerson() {
        return person;
    }

    public List<dynamicEntity> getDynamic() {
        return dynamic;
    }

    /**
     * gender "1" is female. followNum and befollowNum are counts kept as text; the screen parses
     * them to step them by one.
     */
    public static class PersonEntity {
        private String userId;
        private String nickName;
        private String imgpath;
        private String gender;
        private String autograph;
        private String isFollow;
        private String followNum;
        private String befollowNum;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getGender() {
            return gender;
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

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public String getBefollowNum() {
            return befollowNum;
        }

        public void setBefollowNum(String befollowNum) {
            this.befollowNum = befollowNum;
        }
    }

    /**
     * One of the person's dynamics. Counts and the isZan flag are Strings.
     */
    public static class dynamicEntity {
        private String userId;
        private String rowId;
        private String content;
        private String createDate;
        private String commentNum;
        private String zanNum;
        private String isZan;
        private List<DynamicInfo.DynamicImageInfo> imgs;

        public String getUserId() {
            return userId;
        }

        public String getRowId() {
            return rowId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getZanNum() {
            return zanNum;
        }

        public String getIsZan() {
            return isZan;
        }

        public List<DynamicInfo.DynamicImageInfo> getImgs() {
            return imgs;
        }
    }
}
