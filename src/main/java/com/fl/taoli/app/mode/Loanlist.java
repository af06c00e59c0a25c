/*
 * Holds the loan product list reply: a status string and a list of product rows. There are no
 * setters or constructors, so values arrive only through reflection-based parsing. A key missing
 * from the reply leaves its field null, including the list itself.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Loan product list reply.
 */
public class Loanlist {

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
        private String name;
        private String icon;
        /**
         * maxAmount, rate and term are kept as the text received. Any arithmetic on them needs
         * parsing first.
         */
        private String maxAmount;
        private String rate;
        private String term;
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

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getRate() {
            return rate;
        }

        public String getTerm() {
            return term;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
