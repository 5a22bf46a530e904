/*
 * Holds a detail response as a list of entries. Each entry has the publisher's id and profile
 * fields, counters and flags as strings, text content and an image list. Every field is a plain
 * holder with a getter and a setter and no logic, so values come back exactly as set, including
 * null.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * @描述:动态详情Bean
 */
public class CircleDatailsBean extends BaseBean {

    /**
     * Read and written only through getCoachdynamic and setCoachdynamic; there are no accessors
     * under the field's own name.
     */
    private List<DatailsEntity> userdynamic;

    public List<DatailsEntity> getCoachdynamic() {
        return userdynamic;
    }

    public void setCoachdynamic(List<DatailsEntity> userdynamic) {
        this.userdynamic = userdynamic;
    }

    /**
     * One entry; all fields stay null until set.
     */
    public static class DatailsEntity {

        private String pubuserId;
        private String imgpath;
        private String nickName;
        private String gender;
        /**
         * borndata and createDate are kept as unparsed text.
         */
        private String borndata;
        private String createDate;
        /**
         * Counts are kept as strings, so callers must parse them before any arithmetic and handle
         * null or non-numeric text.
         */
        private String zanNum;
        private String commentNum;
        /**
         * These flags are strings too; nothing here fixes which values mean set.
         */
        private String isfollow;
        private String isZan;
        private String content;
        /**
         * Image items reuse DynamicInfo.DynamicImageInfo rather than a type of their own.
         */
        private List<DynamicInfo.DynamicImageInfo> imgs;

        public String getPubuserId() {
            return pubuserId;
        }

        public void setPubuserId(String pubuserId) {
            this.pubuserId = pubuserId;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBorndata() {
            return borndata;
        }

        public void setBorndata(String borndata) {
            this.borndata = borndata;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getZanNum() {
            return zanNum;
        }

        public void setZanNum(String zanNum) {
            this.zanNum = zanNum;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getIsZan() {
            return isZan;
        }

        public void setIsZan(String isZan) {
            this.isZan = isZan;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<DynamicInfo.DynamicImageInfo> getImgs() {
            return imgs;
        }

        public void setImgs(List<DynamicInfo.DynamicImageInfo> imgs) {
            this.imgs = imgs;
        }

    }
}
