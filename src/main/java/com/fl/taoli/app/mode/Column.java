/*
 * Category list reply; each entry pairs a categoryId with its title.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Category list reply.
 */
public class Column {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text, exactly as received.
         */
        private String categoryId;
        private String title;

        public String getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }
    }
}
