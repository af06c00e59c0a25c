/*
 * Invite detail reply whose records sit under list rather than data; InviteDetailAdapter shows
 * each record's name and createTime.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Loan or card records of one invited user.
 */
public class InviteDetail {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        /**
         * Kept as text and shown as received.
         */
        private String createTime;

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
