/*
 * Bank list reply whose entries supply GridCardAdapter's icon and name cells.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Bank list reply.
 */
public class Bank {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Not shown in the grid, which reads only name and icon.
         */
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
