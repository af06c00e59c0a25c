/*
 * Writes log lines: a logs at ASSERT priority, and dTag logs at debug priority.
 */
package com.fl.taoli.app.util;

import android.util.Log;

public class LogUtils {

    public static void a(String tag, String msg) {
        Log.println(Log.ASSERT, tag, msg);
    }

    public static void dTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
