/*
 * Credit card list reply shared by CardAdapter, MineCardAdapter and ListCardAdapter, which show
 * the icon, name, bank name and remarks.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Credit card list reply.
 */
public class CardList {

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
         * Never shown by the adapters.
         */
        private String id;
        private String name;
        private String icon;
        private String bankName;
        /**
         * A null remarks hides the row's last line in setRow.
         */
        private String remarks;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getBankName() {
            return bankName;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
