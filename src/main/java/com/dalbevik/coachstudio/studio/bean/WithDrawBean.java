/*
 * Holds the parsed reply to a studio withdrawal request: a list under studioapply whose entries
 * each carry a status string and a message. It has getters only, so values come from
 * deserialization.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Studio withdrawal. status "0" means the withdrawal was accepted.
 */
public class WithDrawBean extends BaseBean {

    /**
     * studioapply : [{"status":"...","message":"..."}]
     */
    private List<StudioapplyEntity> studioapply;

    public List<StudioapplyEntity> getStudioapply() {
        return studioapply;
    }

    public static class StudioapplyEntity {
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
