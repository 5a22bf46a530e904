/*
 * Holds an account response with a top-level status and message, a list of transaction records in
 * infomation and the balance in accountbalance. Each record carries order number, creation time,
 * amount, memo, nickname, user id and status, all as strings. The sample sends userId and status
 * as JSON numbers, so whatever parses it must turn numbers into text. Amounts are text such as
 * "0.5" and "1", so a total needs parsing first: summing the sample's seven amounts gives 12.8.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class FinancialBean extends BaseBean {


    /**
     * message : 操作成功
     * status : 1
     * infomation : [{"orderNum":"c20160203104806622458","createDate":"2016-02-03 10:48:07","amount":"0.5","orderMemo":"个人用户：3拿6块","nickName":"管理员","userId":3,"status":2},{"orderNum":"c20160203113854577067","createDate":"2016-02-03 11:38:55","amount":"1","orderMemo":"个人用户：3拿9块","nickName":"管理员","userId":3,"status":2},{"orderNum":"c20160203114319194106","createDate":"2016-02-03 11:43:20","amount":"1","orderMemo":"个人用户：3拿9块","nickName":"管理员","userId":3,"status":2},{"orderNum":"c20160203114541581480","createDate":"2016-02-03 11:45:41","amount":"8","orderMemo":"个人用户：3拿9块","nickName":"管理员","userId":3,"status":2},{"orderNum":"c20160203173445521289","createDate":"2016-02-03 17:34:45","amount":"0.3","orderMemo":"个人用户：3拿8","nickName":"管理员","userId":3,"status":2},{"orderNum":"c20160204103136552584","createDate":"2016-02-04 10:31:36","amount":"1","orderMemo":"个人用户：1拿5-5","nickName":"管理员","userId":1,"status":2},{"orderNum":"c20160204103331556687","createDate":"2016-02-04 10:33:31","amount":"1","orderMemo":"个人用户：1拿6-5","nickName":"管理员","userId":1,"status":4}]
     * accountbalance : [{"status":1,"accountbalance":"280"}]
     */

    private List<InfomationEntity> infomation;
    /**
     * In the sample this list holds a single entry, so a reader takes element 0. get(0) throws
     * IndexOutOfBoundsException on an empty list, and a null list gives a NullPointerException.
     */
    private List<AccountbalanceEntity> accountbalance;
    private String message;
    /**
     * Text, so a check against the sample value compares with "1" rather than the number 1.
     */
    private String status;

    public void setInfomation(List<InfomationEntity> infomation) {
        this.infomation = infomation;
    }

    public void setAccountbalance(List<AccountbalanceEntity> accountbalance) {
        this.accountbalance = accountbalance;
    }

    public List<InfomationEntity> getInfomation() {
        return infomation;
    }

    public List<AccountbalanceEntity> getAccountbalance() {
        return accountbalance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One transaction row. Its status values 2 and 4 both appear in the sample, and this class
     * gives them no meaning of its own.
     */
    public static class InfomationEntity {
        /**
         * orderNum : c20160203104806622458
         * createDate : 2016-02-03 10:48:07
         * amount : 0.5
         * orderMemo : 个人用户：3拿6块
         * nickName : 管理员
         * userId : 3
         * status : 2
         */

        private String orderNum;
        private String createDate;
        /**
         * Kept as text, so "0.5" is displayed exactly as the server sent it, with no float
         * rounding.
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

    /**
     * Balance row: both fields are text, e.g. accountbalance "280", so any arithmetic must parse
     * it first.
     */
    public static class AccountbalanceEntity {
        /**
         * status : 1
         * accountbalance : 280
         */

        private String status;
        private String accountbalance;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAccountbalance(String accountbalance) {
            this.accountbalance = accountbalance;
        }

        public String getStatus() {
            return status;
        }

        public String getAccountbalance() {
            return accountbalance;
        }
    }
}
