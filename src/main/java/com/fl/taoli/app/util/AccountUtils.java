/*
 * Reads and writes each account field as a string under its own key in the private "account"
 * preferences file. Every accessor goes through get or put, so there is one file and one default
 * in use. Writes are visible to later reads at once but are persisted asynchronously. Nothing
 * clears the keys here, so logging out means putting new values.
 */
package com.fl.taoli.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fl.taoli.app.App;

/**
 * The logged-in account, kept in SharedPreferences. Getters give "" when a value is unset.
 */
public class AccountUtils {

    /**
     * Looked up from the App singleton on every call, so callers pass no Context. The framework
     * caches the preferences object per file name.
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background. A get
        // straight after a put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static String getUserNo() { return get("userNo"); }
    public static void putUserNo(String v) { put("userNo", v); }

    public static String getToken() { return get("token"); }
    public static void putToken(String v) { put("token", v); }

    public static String getNickname() { return get("nickname"); }
    public static void putNickname(String v) { put("nickname", v); }

    public static String getPhone() { return get("phone"); }
    public static void putPhone(String v) { put("phone", v); }

    public static String getPhoto() { return get("photo"); }
    public static void putPhoto(String v) { put("photo", v); }

    public static String getSex() { return get("sex"); }
    public static void putSex(String v) { put("sex", v); }

    public static String getBirthdayStr() { return get("birthdayStr"); }
    public static void putBirthdayStr(String v) { put("birthdayStr", v); }

    public static String getLoginstatus() { return get("loginstatus"); }
    public static void putLoginstatus(String v) { put("loginstatus", v); }

    public static String getRole() { return get("role"); }
    public static void setRole(String v) { put("role", v); }

    public static String getTongZhi() { return get("tongZhi"); }
    public static void putTongZhi(String v) { put("tongZhi", v); }
}
