/*
 * Formats epoch milliseconds as date-time text.
 */
package com.fl.taoli.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm", the form the time picker takes.
     */
    public static String millis2String(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The default
        // locale and time zone apply, so 0 gives "1970-01-01 00:00" in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
