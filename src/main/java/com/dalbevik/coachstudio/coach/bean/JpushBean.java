package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * System notices. info holds one status entry ("0" means the list follows); jpush holds the
 * notices. A notice with a url opens that page when tapped.
 */
public class JpushBean extends BaseBean {

    /**
     * info : [{"status":"0","message":"..."}]
     */
    private List<InfoEntity> info;
    /**
     * jpush : [{"title":"...","content":"...","remarks":"...","time":"...","url":"..."}]
     */
    private List<JpushEntity> jpush;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public List<JpushEntity> getJpush() {
        return jpush;
    }

    public static class InfoEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class JpushEntity {
        private String title;
        private String content;
        private String remarks;
        private String time;
        /**
         * Null when the notice has no page to open.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
