/*
 * Holds a status and one nested text value. Parsing sets both, and both stay null when their keys
 * are absent.
 */
package com.fl.taoli.app.mode;

/**
 * Whether the jump row is shown.
 */
public class TabShow {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
