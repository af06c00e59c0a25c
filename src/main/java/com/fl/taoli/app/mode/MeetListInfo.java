/*
 * Holds the meeting list reply: a status string plus rows of id, title, image, address and start
 * time. Rows are filled only by reflection-based parsing.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Meeting list reply.
 */
public class MeetListInfo {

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
        private String img;
        private String address;
        /**
         * The start time stays text as sent; nothing here parses or checks it.
         */
        private String startTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
