/*
 * Holds the article list reply: a status and rows carrying title, author, photo URL, creation time
 * and two link strings. Every field is a String with a getter only, so values come from
 * reflection-based parsing. A missing key leaves that field null.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Article list reply.
 */
public class News {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String authorId;
        private String authorName;
        private String photoUrl;
        private String createTime;
        /**
         * Two separate link strings are kept side by side; nothing in this class chooses between
         * them.
         */
        private String link;
        private String visitLink;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLink() {
            return link;
        }

        public String getVisitLink() {
            return visitLink;
        }
    }
}
