/*
 * Holds the studio-details response: Studioperfect is a list of entries, each describing one
 * studio with path, name, opening hours, address, introduction, equipment, phone number, longitude
 * and latitude, all as strings. The sample fills only opening hours, introduction and equipment,
 * so the other fields can stay null.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class PerfectDataBean extends BaseBean {

    /**
     * Studioperfect : [{"studioOpentime":"8：00-24：00","studioIntroduce":"这是一个很正式的工作室。很火哦","studioEquip":"排球、篮球、冰球"}]
     */

    private List<StudioperfectEntity> Studioperfect;

    /**
     * The field keeps the capital S of the response key "Studioperfect". A parser that matches
     * keys to field names stops filling it if either is renamed.
     */
    public void setStudioperfect(List<StudioperfectEntity> Studioperfect) {
        this.Studioperfect = Studioperfect;
    }

    public List<StudioperfectEntity> getStudioperfect() {
        return Studioperfect;
    }

    public static class StudioperfectEntity {
        /**
         * studioOpentime : 8：00-24：00
         * studioIntroduce : 这是一个很正式的工作室。很火哦
         * studioEquip : 排球、篮球、冰球
         */

        private String path;
        private String studioName;
        /**
         * Free text: the sample "8：00-24：00" uses full-width colons, so splitting on an ASCII ':'
         * finds nothing.
         */
        private String studioOpentime;
        private String studioAddr;
        private String studioIntroduce;
        private String studioEquip;
        private String studioTel;
        /**
         * Coordinates are text. Double.parseDouble turns "116.40" into 116.40 but throws on null
         * or "", so both lon and lat must be present before they are parsed into a map point.
         */
        private String lon;
        private String lat;

        public void setPath(String path) {
            this.path = path;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public void setStudioOpentime(String studioOpentime) {
            this.studioOpentime = studioOpentime;
        }

        public void setStudioAddr(String studioAddr) {
            this.studioAddr = studioAddr;
        }

        public void setStudioIntroduce(String studioIntroduce) {
            this.studioIntroduce = studioIntroduce;
        }

        public void setStudioEquip(String studioEquip) {
            this.studioEquip = studioEquip;
        }

        public void setStudioTel(String studioTel) {
            this.studioTel = studioTel;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getPath() {
            return path;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getStudioOpentime() {
            return studioOpentime;
        }

        public String getStudioAddr() {
            return studioAddr;
        }

        public String getStudioIntroduce() {
            return studioIntroduce;
        }

        public String getStudioEquip() {
            return studioEquip;
        }

        public String getStudioTel() {
            return studioTel;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }
}
