/*
 * Holds the share reply: status, message and one data record with title, description, share link,
 * photo URL and a flag. All values come from reflection-based parsing.
 */
package com.fl.taoli.app.mode;

/**
 * Share data of an article, card or loan.
 */
public class Share {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String description;
        private String shareLink;
        private String photoUrl;
        /**
         * A primitive boolean, so a reply that lacks this key reads as false rather than null.
         */
        private boolean collecFlag;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public boolean isCollecFlag() {
            return collecFlag;
        }
    }
}
