/*
 * Holds a response made of an int status, a message and a list of order records, each exposed
 * through plain getters and setters. No constructor is declared, so a new instance has status 0
 * and null message and order until the setters run.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class FilterBean extends BaseBean{

    /**
     * Stored as an int here, while most other beans in this package keep status as a String, so
     * compare it numerically rather than with equals.
     */
    private int status;
    private String message;

    /**
     * Null until setOrder is called. The list reference is stored as given, so later changes to
     * that list show through getOrder.
     */
    private List<OrderEntity> order;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public List<OrderEntity> getOrder() {
        return order;
    }

    /**
     * One order row. Every field is independent: nothing is derived or checked, and the setters
     * accept any value, including null strings.
     */
    public static class OrderEntity {
        private int orderType;
        private String orderNum;
        private String memberId;
        private String nickName;
        /**
         * Kept as raw text. Nothing here parses or validates it, so format and time zone are
         * whatever the sender supplied.
         */
        private String orderDate;
        /**
         * An int, so it defaults to 0 when never set and cannot tell "missing" apart from a real
         * zero amount.
         */
        private int amount;
        private String orderMemo;

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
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

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderNum() {
            return orderNum;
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

        public int getAmount() {
            return amount;
        }

        public String getOrderMemo() {
            return orderMemo;
        }
    }
}
