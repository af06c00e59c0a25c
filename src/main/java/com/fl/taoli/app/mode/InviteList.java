/*
 * Invite reply that carries its totals as ints next to the per-user records InviteAdapter lists.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Invite records with totals.
 */
public class InviteList {

    private String status;
    /**
     * The int counters default to 0 when the reply omits them, unlike the String fields, which
     * stay null.
     */
    private int total;
    private int chanpinCount;
    private int cardCount;
    private int month;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public int getChanpinCount() {
        return chanpinCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getMonth() {
        return month;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * The only field of a record that InviteAdapter does not show.
         */
        private String userId;
        private String name;
        private String phone;
        private String createTime;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
