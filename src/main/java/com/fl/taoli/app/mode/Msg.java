/*
 * Holds a message reply whose rows sit under the key "list" rather than "data". Each row is a
 * title, content and creation time, all text, set only by reflection-based parsing.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Message list reply.
 */
public class Msg {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
