/*
 * Checks a phone number by shape only: "12345678901" passes, but "22345678901" does not.
 */
package com.fl.taoli.app.util;

public class RegexUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.toString().matches("^1\\d{10}$");
    }
}
