package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Whether a phone number is still free for a studio account. status "0" means free.
 */
public class CompareMobileBean extends BaseBean {

    /**
     * mobilevote : [{"status":"...","message":"..."}]
     */
    private List<MobilevoteEntity> mobilevote;

    public List<MobilevoteEntity> getMobilevote() {
        return mobilevote;
    }

    public static class MobilevoteEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
