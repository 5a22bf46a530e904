/*
 * Wraps a single result object holding a coach profile with a studio name, address and id, a price
 * and an amount. Everything is a String, and result stays null until setResult is called.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

public class MineBean extends BaseBean{

    /**
     * Null if the response had no result. Check it before calling any getter on it.
     */
    private MineEntity result;

    public MineEntity getResult() {
        return result;
    }

    public void setResult(MineEntity result) {
        this.result = result;
    }

    /**
     * Profile fields. Identifiers and numbers such as studioId, coachAmount and coursePrice are
     * strings, so they compare with equals and need parsing before arithmetic.
     */
    public static class MineEntity {

        /**
         * Text, not a number. Integer.parseInt("") or parseInt(null) throws NumberFormatException,
         * so empty values need handling first.
         */
        private String coachAmount;
        private String studioAddr;
        private String studioName;
        private String autograph;
        private String userId;
        private String studioId;
        private String nickName;
        /**
         * A path or location string stored as given. Nothing here resolves it against a base.
         */
        private String imgpath;
        /**
         * Kept as a String, matching FindStudioTime.coursePrice, so the two can be compared
         * directly with equals.
         */
        private String coursePrice;

        public String getCoachAmount() {
            return coachAmount;
        }

        public void setCoachAmount(String coachAmount) {
            this.coachAmount = coachAmount;
        }

        public String getStudioAddr() {
            return studioAddr;
        }

        public void setStudioAddr(String studioAddr) {
            this.studioAddr = studioAddr;
        }

        public String getStudioName() {
            return studioName;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStudioId() {
            return studioId;
        }

        public void setStudioId(String studioId) {
            this.studioId = studioId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }
    }
}
