/*
 * Supplies a device identifier and the installed app version name. Both are read from the
 * platform, and each falls back when the platform has no value.
 */
package com.fl.taoli.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.fl.taoli.app.App;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or else a random id made once and kept for this install.
     */
    public static String getDeviceId() {
        Context context = App.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", "");
        if (id.isEmpty()) {
            // A random UUID with its four dashes removed, leaving 32 hex characters. It is saved
            // so later calls return the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            // The versionName of this package. A lookup failure yields an empty string instead of
            // throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
