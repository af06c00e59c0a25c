/*
 * Serializes a map to a JSON string through one shared, reused Gson instance.
 */
package com.fl.taoli.app.util;

import com.google.gson.Gson;

import java.util.Map;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String mapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }
}
