/*
 * Holds the response to a verification-code request: resiger is a list whose entries carry a
 * status, a message and the code itself, all as strings.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

public class GetVerBean extends BaseBean {
    /**
     * resiger : [{"verifyCode":"909054","status":1,"message":"发送成功"}]
     */

    private List<ResigerEntity> resiger;

    public void setResiger(List<ResigerEntity> resiger) {
        this.resiger = resiger;
    }

    public List<ResigerEntity> getResiger() {
        return resiger;
    }

    public static class ResigerEntity {
        /**
         * verifyCode : 909054
         * status : 1
         * message : 发送成功
         */

        private String status;
        private String message;
        /**
         * Text, so a code with leading zeros such as "012345" keeps all six digits, which an int
         * would cut to 12345.
         */
        private String verifyCode;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
