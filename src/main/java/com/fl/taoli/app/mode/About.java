/*
 * Holds the about text; content is only read, never set here.
 */
package com.fl.taoli.app.mode;

/**
 * About text shown by AboutActivity.
 */
public class About {

    private String content;

    public String getContent() {
        return content;
    }
}
