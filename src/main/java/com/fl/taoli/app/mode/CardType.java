/*
 * Dictionary reply; each entry pairs a value with a label, an icon address and remarks.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Dictionary reply (card types or levels).
 */
public class CardType {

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
         * All four fields are text, value included, so codes compare as strings and leading zeros
         * are kept.
         */
        private String value;
        private String label;
        private String iconUrl;
        private String remarks;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
