/*
 * Describes a coach's studio opening times plus price and status fields. The opening times sit in
 * a nested TimeEntity as a single packed string, and every value here is a String, so the bean
 * does no parsing itself.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

public class FindStudioTime extends BaseBean {
    /**
     * OpenTime : {"studioOpenTime":"周日@21:00-8:00$周一@13:00-17:00$周三@2:00-21:00","coachId":"2001"}
     * coursePrice : 0
     * isChecked : false
     */

    private TimeEntity OpenTime;
    /**
     * The sample shows 0, but the value is held as a String. Parse it before doing any arithmetic.
     */
    private String coursePrice;
    /**
     * Held as a String even though the sample shows false. Compare it with
     * "true".equals(isChecked) rather than expecting a boolean.
     */
    private String isChecked;
    private String singlePrice;
    /**
     * String-typed here, unlike FilterBean's int status.
     */
    private String status;
    private String message;

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public TimeEntity getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(TimeEntity OpenTime) {
        this.OpenTime = OpenTime;
    }

    /**
     * studioOpenTime packs several days into one string. Splitting on '$' gives "周日@21:00-8:00",
     * "周一@13:00-17:00" and "周三@2:00-21:00", and splitting each part on '@' separates the day from
     * its span. In the sample the span 21:00-8:00 ends earlier than it starts, so code reading
     * these spans must not assume end > start.
     */
    public static class TimeEntity {
        /**
         * studioOpenTime : 周日@21:00-8:00$周一@13:00-17:00$周三@2:00-21:00
         * coachId : 2001
         */

        private String studioOpenTime;
        private String coachId;

        public String getStudioOpenTime() {
            return studioOpenTime;
        }

        public void setStudioOpenTime(String studioOpenTime) {
            this.studioOpenTime = studioOpenTime;
        }

        public String getCoachId() {
            return coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }
    }
}
