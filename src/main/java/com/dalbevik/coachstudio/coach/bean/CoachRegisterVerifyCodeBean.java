/*
 * Holds a verification-code response as a list of entries, each carrying its own status, message
 * and code.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

public class CoachRegisterVerifyCodeBean extends BaseBean {

    /**
     * Status and message sit inside each list entry rather than on the bean. A caller reads them
     * from an element, for example getVerfiy().get(0).getStatus(), after checking that the list is
     * non-null and non-empty.
     */
    private List<VerfiyEntity> verfiy;

    public void setVerfiy(List<VerfiyEntity> verfiy) {
        this.verfiy = verfiy;
    }

    public List<VerfiyEntity> getVerfiy() {
        return verfiy;
    }

    public static class VerfiyEntity {
        private int status;
        private String message;
        private String verifyCode;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public int getStatus() {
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
