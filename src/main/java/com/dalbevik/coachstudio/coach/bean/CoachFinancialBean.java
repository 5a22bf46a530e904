/*
 * Carries a financial response made of a status and message, one account holding the coach's
 * amount, and a list of order records. All fields are plain getter and setter pairs with no checks
 * or conversion.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class CoachFinancialBean extends BaseBean {

    private int status;
    private String message;

    private AccountEntity account;

    /**
     * Stays null when absent, so callers iterating the orders must check for it.
     */
    private List<OrderEntity> order;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    public void setOrder(List<OrderEntity> order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AccountEntity getAccount() {
        return account;
    }

    public List<OrderEntity> getOrder() {
        return order;
    }

    public static class AccountEntity {
        /**
         * A whole-number int with no unit stated here; any conversion for display is left to the
         * caller.
         */
        private int coachAmount;

        public void setCoachAmount(int coachAmount) {
            this.coachAmount = coachAmount;
        }

        public int getCoachAmount() {
            return coachAmount;
        }
    }

    public static class OrderEntity {
        private String orderNum;
        /**
         * Kept as a String here, though ClassReminderEntity in CoachDataBean stores memberId as an
         * int.
         */
        private String memberId;
        /**
         * The per-order amount is also an int. Nothing here ties it to coachAmount or keeps the
         * account total equal to any sum of orders.
         */
        private int amount;
        private String orderDate;
        private String nickName;
        /**
         * orderType is an int whose values this class does not define; orderMemo is free text.
         */
        private int orderType;
        private String orderMemo;

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getAmount() {
            return amount;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderMemo() {
            return orderMemo;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getOrderType() {
            return orderType;
        }
    }
}
