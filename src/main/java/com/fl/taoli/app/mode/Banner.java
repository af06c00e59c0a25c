/*
 * Ad list reply; NewsAdapter opens the adveUrl of the entry whose image was tapped.
 */
package com.fl.taoli.app.mode;

import java.util.List;

/**
 * Ad list reply.
 */
public class Banner {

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
         * adveIcon and adveUrl belong to the same ad, so an image list built from adveIcon must
         * keep data's order for taps to open the right adveUrl.
         */
        private String adveIcon;
        private String adveUrl;

        public String getAdveIcon() {
            return adveIcon;
        }

        public String getAdveUrl() {
            return adveUrl;
        }
    }
}
