/*
 * Holds a response whose infomation list carries order records with order number, creation time,
 * amount, memo, nickname, user id and status, all as strings. It has the same shape as the record
 * list in FinancialBean but none of its balance, message or status fields.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class SelectedBean extends BaseBean {

    /**
     * orderNum : c20160203104806622458
     * createDate : 2016-02-03 10:48:07
     * amount : 0.5
     * orderMemo : 个人用户：3拿6块
     * nickName : 管理员
     * userId : 3
     * status : 2
     */

    private List<InfomationEntity> infomation;

    public void setInfomation(List<InfomationEntity> infomation) {
        this.infomation = infomation;
    }

    public List<InfomationEntity> getInfomation() {
        return infomation;
    }

    /**
     * A separate class from FinancialBean.InfomationEntity with identical fields, so a list of one
     * type cannot be assigned to the other. Converting between them means copying field by field.
     */
    public static class InfomationEntity {
        private String orderNum;
        private String createDate;
        /**
         * Text, so sorting by this value as strings puts "10" before "8"; numeric order needs
         * parsing.
         */
        private String amount;
        private String orderMemo;
        private String nickName;
        private String userId;
        private String status;

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderMemo() {
            return orderMemo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserId() {
            return userId;
        }

        public String getStatus() {
            return status;
        }
    }
}
