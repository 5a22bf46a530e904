package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

/**
 * Holds the ledger row type that FinanceAdapter shows.
 */
public class FinanceBean extends BaseBean {

    /**
     * type "1" is a paid course, "2" a subsidy, "3" a withdrawal and "4" a course card. date is
     * "yyyy-MM-dd" for type 1 and "yyyy-MM-dd HH:mm:ss" for the others.
     */
    public static class FinanceEntity {
        private String type;
        private String nickName;
        private String amount;
        private String date;

        public String getType() {
            return type;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
