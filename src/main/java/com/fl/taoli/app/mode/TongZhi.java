/*
 * Holds the notice reply: a status and one record of id and content text. Both are set only by
 * reflection-based parsing and stay null when absent.
 */
package com.fl.taoli.app.mode;

/**
 * Notice panel reply.
 */
public class TongZhi {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
