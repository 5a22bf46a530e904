/*
 * Holds a studio lookup response: findStudio lists studios, each with id, name, address and status
 * as strings.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class SelectStudioBean extends BaseBean {

    /**
     * findStudio : [{"studioId":36,"status":1},{"studioId":37,"status":1}]
     */

    private List<FindStudioEntity> findStudio;

    public void setFindStudio(List<FindStudioEntity> findStudio) {
        this.findStudio = findStudio;
    }

    public List<FindStudioEntity> getFindStudio() {
        return findStudio;
    }

    public static class FindStudioEntity {
        /**
         * studioId : 36
         * status : 1
         */

        private String studioId;
        /**
         * The sample carries only studioId and status, so studioName and studioAddr may be null
         * and need a check before display.
         */
        private String studioName;
        private String studioAddr;
        private String status;

        public void setStudioId(String studioId) {
            this.studioId = studioId;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public void setStudioAddr(String studioAddr) {
            this.studioAddr = studioAddr;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The sample sends 36 as a number, but the getter hands it back as text, e.g. "36". This
         * matches the String studioId field of CourseReleaseParams.
         */
        public String getStudioId() {
            return studioId;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getStudioAddr() {
            return studioAddr;
        }

        public String getStatus() {
            return status;
        }
    }
}
