/*
 * Holds the parsed reply to a studio save request: a list under updateStudio whose entries each
 * carry a status string and a message. It has getters only, so values come from deserialization.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * Saving the studio's data. status "1" means saved.
 */
public class UpdateStudioBean extends BaseBean {

    /**
     * updateStudio : [{"status":"...","message":"..."}]
     */
    private List<UpdateStudioEntity> updateStudio;

    public List<UpdateStudioEntity> getUpdateStudio() {
        return updateStudio;
    }

    public static class UpdateStudioEntity {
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
