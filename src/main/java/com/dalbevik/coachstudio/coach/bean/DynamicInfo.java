package com.dalbevik.coachstudio.coach.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One dynamic as the circle screens show it, filled from the hot, followed and personal lists and
 * from the details. It travels to the details screen in an Intent, so it and its images are
 * Serializable. Counts and flags are Strings: isFollow and isPraise are "0" or "1".
 */
public class DynamicInfo implements Serializable {

    private String userId;
    private String rowId;
    private String name;
    private String headUrl;
    private String content;
    private String time;
    private String commentNum;
    private String praiseNum;
    private String isFollow;
    private String isPraise;
    /**
     * The row views pick their layout by its size, so it must not be null.
     */
    private List<DynamicImageInfo> imagerUrls;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<DynamicImageInfo> getImagerUrls() {
        return imagerUrls;
    }

    public void setImagerUrls(List<DynamicImageInfo> imagerUrls) {
        this.imagerUrls = imagerUrls;
    }

    /**
     * One image of a dynamic, read from the "imgs" arrays: image is the thumbnail path and h_image
     * the full-size path, both relative to the circle image folder.
     */
    public static class DynamicImageInfo implements Serializable {
        private String image;
        private String h_image;

        public String getImage() {
            return image;
        }

        public String getH_image() {
            return h_image;
        }
    }
}
