/*
 * Carries a banner list and a list of posts with their images, counts and follow or like flags.
 * The two lists are independent, and toString prints them by delegating to each element's own
 * toString.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class FindDataBean extends BaseBean{
    /**
     * The field names start with a capital letter, unlike the setter parameters, so the setters
     * can assign them without this. because the names differ in case.
     */
    private List<BannerEntity> RotationImg;
    /**
     * Null until set. Callers iterating it should check for null first.
     */
    private List<DynamicEntity> DynamicList;

    public List<BannerEntity> getRotationImg() {
        return RotationImg;
    }

    public void setRotationImg(List<BannerEntity> rotationImg) {
        RotationImg = rotationImg;
    }

    public List<DynamicEntity> getDynamicList() {
        return DynamicList;
    }

    public void setDynamicList(List<DynamicEntity> dynamicList) {
        DynamicList = dynamicList;
    }

    /**
     * Concatenating a list calls the list's toString, which calls BannerEntity and DynamicEntity
     * toString for each element. A null list prints as null.
     */
    @Override
    public String toString() {
        return "FindDataBean{" +
                "RotationImg=" + RotationImg +
                ", DynamicList=" + DynamicList +
                '}';
    }

    /**
     * Pairs an image location with a target location. Both are plain strings, and neither is
     * checked.
     */
    public static class BannerEntity {
        private String img;
        private String url;

        /**
         * Returns the stored string exactly as set, with no prefix or base added.
         */
        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes, so a null field shows as 'null' with the
            // quotes.
            return "BannerEntity{" +
                    "img='" + img + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * One post. The counts and the 0/1 flags are all kept as strings, so test flags with
     * "1".equals(isZan) and parse counts before any arithmetic. Integer.parseInt throws
     * NumberFormatException on null or an empty string.
     */
    public static class DynamicEntity {
        // 动态内容
        private String content;
        // 点赞数
        private String zanNum;
        // 图片地址
        private String imgpath;
        // 评论数
        private String commentNum;
        // 是否点过赞 0 未赞 1 已赞
        private String isZan;
        // 会员userID
        private String userId;
        // 文件夹名
        private String cacheNum;
        // 主键
        private String rowId;

        // 是否关注会员 0 否 1 是
        private String isFollow;
        /**
         * Kept as plain text, with no check on its length or content.
         */
        private String nickName;
        private String autograph;
        /**
         * Stored as text and never parsed, so sorting by it is only as reliable as the text format
         * it arrives in.
         */
        private String createDate;
        // 图片
        private List<DynamicInfo.DynamicImageInfo> imgs;

        /**
         * DynamicInfo is used without an import, so it resolves to a type in this same package.
         * The list may be null when no images were set.
         */
        public List<DynamicInfo.DynamicImageInfo> getImgs() {
            return imgs;
        }

        public void setImgs(List<DynamicInfo.DynamicImageInfo> imgs) {
            this.imgs = imgs;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the count as a string, for example "12". Adding 1 needs Integer.parseInt(zanNum)
         * + 1, then a conversion back to String for setZanNum.
         */
        public String getZanNum() {
            return zanNum;
        }

        public void setZanNum(String zanNum) {
            this.zanNum = zanNum;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        /**
         * Returns "0" or "1" per the field comment. Any other value, including null, is kept
         * unchanged.
         */
        public String getIsZan() {
            return isZan;
        }

        public void setIsZan(String isZan) {
            this.isZan = isZan;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCacheNum() {
            return cacheNum;
        }

        public void setCacheNum(String cacheNum) {
            this.cacheNum = cacheNum;
        }

        public String getRowId() {
            return rowId;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }

        @Override
        public String toString() {
            // The output lists every field, including the nested imgs list, so it can be long when
            // there are many images.
            return "DynamicEntity{" +
                    "content='" + content + '\'' +
                    ", zanNum='" + zanNum + '\'' +
                    ", imgpath='" + imgpath + '\'' +
                    ", commentNum='" + commentNum + '\'' +
                    ", isZan='" + isZan + '\'' +
                    ", userId='" + userId + '\'' +
                    ", cacheNum='" + cacheNum + '\'' +
                    ", rowId='" + rowId + '\'' +
                    ", isFollow='" + isFollow + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", autograph='" + autograph + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", imgs=" + imgs +
                    '}';
        }
    }
}
