/*
 * Holds three lists: per-day coach availability, per-day studio opening times with prices, and the
 * studio's daily open and close hours. The time spans stay as packed strings in the formats shown
 * in the sample comment, and nothing here splits or validates them.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class SetTimeBean extends BaseBean {

    /**
     * coachworktime : [{"weeks":"周日","availableTimeSpan":"2:00-3:00,5:00-8:30","unAvailableTimeSpan":""},{"weeks":"周一","availableTimeSpan":"","unAvailableTimeSpan":""},{"weeks":"周二","availableTimeSpan":"20:00-21:30","unAvailableTimeSpan":"21:00-21:30,20:00-20:30"}]
     * coachcourseprice : [{"coursePrice":"","showdata":"周五","showeeks":"","studioOpentime":"周五@8:00-10:30,12:00-16:00$"},{"coursePrice":"","showdata":"周日","showeeks":"","studioOpentime":"周日@6:00-14:00$"},{"coursePrice":"","showdata":"周二","showeeks":"","studioOpentime":"周二@18:00-22:30$"},{"coursePrice":"","showdata":"周三","showeeks":"","studioOpentime":"周三@16:00-22:00$"},{"coursePrice":"","showdata":"周四","showeeks":"","studioOpentime":"周四@14:00-22:00$"},{"coursePrice":"","showdata":"周六","showeeks":"","studioOpentime":"周六@10:00-14:00$"},{"coursePrice":"","showdata":"周一","showeeks":"","studioOpentime":"周一@0:00-20:00$"}]
     * studiotimeGPY : [{"everydayclosetime":"22:00","everydayopentime":"8:00"}]
     */

    private List<CoachworktimeEntity> coachworktime;
    /**
     * In the sample the days are not in weekday order, so look up entries by showdata rather than
     * by position.
     */
    private List<CoachcoursepriceEntity> coachcourseprice;
    /**
     * A list, although the sample holds only one element. Reading get(0) throws
     * IndexOutOfBoundsException when the list is empty.
     */
    private List<StudiotimeGPYEntity> studiotimeGPY;

    public List<CoachworktimeEntity> getCoachworktime() {
        return coachworktime;
    }

    public void setCoachworktime(List<CoachworktimeEntity> coachworktime) {
        this.coachworktime = coachworktime;
    }

    public List<CoachcoursepriceEntity> getCoachcourseprice() {
        return coachcourseprice;
    }

    public void setCoachcourseprice(List<CoachcoursepriceEntity> coachcourseprice) {
        this.coachcourseprice = coachcourseprice;
    }

    public List<StudiotimeGPYEntity> getStudiotimeGPY() {
        return studiotimeGPY;
    }

    public void setStudiotimeGPY(List<StudiotimeGPYEntity> studiotimeGPY) {
        this.studiotimeGPY = studiotimeGPY;
    }

    /**
     * weeks holds the day label. Both span fields are comma-separated "H:MM-H:MM" ranges, and an
     * empty string means no spans.
     */
    public static class CoachworktimeEntity {
        /**
         * weeks : 周日
         * availableTimeSpan : 2:00-3:00,5:00-8:30
         * unAvailableTimeSpan :
         */

        private String weeks;
        /**
         * For example, "2:00-3:00,5:00-8:30" split on ',' gives two ranges, and each range splits
         * on '-' into a start and an end.
         */
        private String availableTimeSpan;
        /**
         * In the 周二 sample, 21:00-21:30 and 20:00-20:30 both fall inside the available 20:00-21:30
         * and are not sorted. Do not assume the ranges are ordered.
         */
        private String unAvailableTimeSpan;

        public String getWeeks() {
            return weeks;
        }

        public void setWeeks(String weeks) {
            this.weeks = weeks;
        }

        public String getAvailableTimeSpan() {
            return availableTimeSpan;
        }

        public void setAvailableTimeSpan(String availableTimeSpan) {
            this.availableTimeSpan = availableTimeSpan;
        }

        public String getUnAvailableTimeSpan() {
            return unAvailableTimeSpan;
        }

        public void setUnAvailableTimeSpan(String unAvailableTimeSpan) {
            this.unAvailableTimeSpan = unAvailableTimeSpan;
        }
    }

    /**
     * studioOpentime repeats the day and ends with '$'. "周五@8:00-10:30,12:00-16:00$".split("\\$")
     * returns a single element, because String.split drops trailing empty strings. Splitting that
     * element on '@' and then on ',' gives two ranges.
     */
    public static class CoachcoursepriceEntity {
        /**
         * coursePrice :
         * showdata : 周五
         * showeeks :
         * studioOpentime : 周五@8:00-10:30,12:00-16:00$
         */

        private String coursePrice;
        /**
         * The day label shown for this entry, such as 周五 in the sample.
         */
        private String showdata;
        private String showeeks;
        private String studioOpentime;

        public String getStudioOpentime() {
            return studioOpentime;
        }

        public void setStudioOpentime(String studioOpentime) {
            this.studioOpentime = studioOpentime;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }

        public String getShowdata() {
            return showdata;
        }

        public void setShowdata(String showdata) {
            this.showdata = showdata;
        }

        public String getShoweeks() {
            return showeeks;
        }

        public void setShoweeks(String showeeks) {
            this.showeeks = showeeks;
        }
    }

    /**
     * Hours such as "8:00" are not zero-padded, so comparing them as strings misorders them:
     * "8:00".compareTo("22:00") is positive. Parse the hour and minute before comparing.
     */
    public static class StudiotimeGPYEntity {
        /**
         * everydayclosetime : 22:00
         * everydayopentime : 8:00
         */

        private String everydayclosetime;
        private String everydayopentime;

        public String getEverydayopentime() {
            return everydayopentime;
        }

        public void setEverydayopentime(String everydayopentime) {
            this.everydayopentime = everydayopentime;
        }

        public String getEverydayclosetime() {
            return everydayclosetime;
        }

        public void setEverydayclosetime(String everydayclosetime) {
            this.everydayclosetime = everydayclosetime;
        }
    }
}
