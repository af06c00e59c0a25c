/*
 * Share data from a web page: page url, title, description and logo; there are no setters, so the
 * fields come only from deserialized input.
 */
package com.fl.taoli.app.mode;

/**
 * Share data sent by the web page through the JS bridge.
 */
public class H5share {

    private String url;
    private String desc;
    private String title;
    private String logo;

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
