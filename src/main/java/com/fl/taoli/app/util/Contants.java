/*
 * Fixes the server URLs, storage bucket path, share page prefix, third-party ids, default
 * coordinates and event codes as compile-time or load-time constants.
 */
package com.fl.taoli.app.util;

/**
 * Settings and event codes. The server address comes from the system property "taoli.port".
 */
public class Contants {

    /**
     * Read once when the class loads. Without the property, "8089" is used, so baseUrl ends in
     * ":8089/".
     */
    private static final String port = System.getProperty("taoli.port", "8089");

    public static final String baseUrl = "http://127.0.0.1:" + port + "/";
    /**
     * The same host and port as baseUrl, without the trailing slash.
     */
    public static final String ENDPOINT = "http://127.0.0.1:" + port;
    public static final String BUCKET = "taoli";
    public static final String UPLOADPATH = baseUrl + BUCKET + "/";
    public static final String htmlShare = baseUrl + "consult/html/invite.html?userId=";

    public static final String BuglyId = "0000000000";
    public static final String WXAPPID = "wx0000000000000000";

    // 西安, the default city
    public static final String longitude = "108.94";
    public static final String latitude = "34.34";

    public static final int MAINEVBUS = 10000;
    public static final int MINEWAN = 10001;
    public static final int CITY = 10005;
    public static final int TOSHANGPU = 10006;
}
