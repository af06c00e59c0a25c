/*
 * Shows short or long toasts using the application context, so no Activity is needed. Calls must
 * come from a thread with a Looper.
 */
package com.fl.taoli.app.util;

import android.widget.Toast;

import com.fl.taoli.app.App;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
