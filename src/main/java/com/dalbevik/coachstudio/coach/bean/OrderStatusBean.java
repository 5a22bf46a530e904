/*
 * Returns a String status plus a list of studio entries, each with a name and an int id. Same
 * shape as VenueChangeBean, but a separate type, so neither one can be assigned to the other.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class OrderStatusBean extends BaseBean{

    private String status;
    /**
     * Null until set. An empty list and a null list are distinct states.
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
     * studioId is an int here, while MineBean carries studioId as a String. Convert one side
     * before comparing the two.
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
