/*
 * Read-only holder for the author page reply; nothing here sets the private fields, so they are
 * filled from outside by field name.
 */
package com.fl.taoli.app.adapter;

import java.util.List;

/**
 * Author page reply: the author with follow state, and a page of the author's articles.
 */
public class AuthorNew {

    /**
     * The reply status is kept as text, not as a number.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;
        /**
         * The articles of this page, in reply order; each entry becomes one AuthorAdapter row.
         */
        private List<ArticleBean> article;

        public UserBean getUser() {
            return user;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class UserBean {

            private String name;
            /**
             * Kept as text, so the follower count is shown as received and no arithmetic is done
             * on it.
             */
            private String concernNumber;
            /**
             * Whether the author is followed; primitive, so it is false when the reply omits it.
             */
            private boolean concernFlag;
            private String photo;

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getConcernNumber() {
                return concernNumber;
            }

            public boolean isConcernFlag() {
                return concernFlag;
            }
        }

        public static class ArticleBean {

            private String id;
            private String title;
            private String photoUrl;
            private String createTime;
            /**
             * The article's link, a separate value from its id.
             */
            private String visitLink;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getVisitLink() {
                return visitLink;
            }
        }
    }
}
