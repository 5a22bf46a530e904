/*
 * Holds a String status plus a list of studio entries, each with a name and an int id. It mirrors
 * OrderStatusBean field for field, so any change to one shape must be made in both.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class VenueChangeBean extends BaseBean{

    private String status;
    /**
     * Null until setRelieveStatus is called. The list reference is kept as passed.
     */
    private List<RelieveStatusEntity> relieveStatus;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRelieveStatus(List<RelieveStatusEntity> relieveStatus) {
        this.relieveStatus = relieveStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<RelieveStatusEntity> getRelieveStatus() {
        return relieveStatus;
    }

    /**
     * A separate nested type from OrderStatusBean.RelieveStatusEntity, so lists of one cannot be
     * assigned to the other.
     */
    public static class RelieveStatusEntity {

        private String studioName;
        private int studioId;

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public void setStudioId(int studioId) {
            this.studioId = studioId;
        }

        public String getStudioName() {
            return studioName;
        }

        public int getStudioId() {
            return studioId;
        }
    }
}
