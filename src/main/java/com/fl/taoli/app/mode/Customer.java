/*
 * Customer service reply read by CustomerAdapter, which shows name, phone and wechat with text
 * labels.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Customer service list reply.
 */
public class Customer {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * Text fields, so leading zeros and symbols are kept as received.
         */
        private String phone;
        private String wechat;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
