/*
 * Builds the map that callers turn into a JSON request body. Each variant carries the device id,
 * the account token, a payload under "obj" and a page number under "page", plus "row" and "msg"
 * keys. The one-argument and no-argument forms delegate with page 1, so every map has the same six
 * keys whichever overload is used.
 */
package com.fl.taoli.app.util;

import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    /**
     * 带参数，带页码的数据
     * @param obj
     * @param curPage
     * @return
     */
    public static Map<String, Object> getRequestData(Map<String, Object> obj, int curPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceUtils.getDeviceId());
        map.put("token", AccountUtils.getToken());
        map.put("obj", obj);
        map.put("page", curPage);
        map.put("row", "");
        map.put("msg", "");
        return map;
    }

    /**
     * 不带参数，带页码的数据
     * @param curPage
     * @return
     */
    public static Map<String, Object> getRequestData(int curPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceUtils.getDeviceId());
        map.put("token", AccountUtils.getToken());
        map.put("obj", "");
        map.put("page", curPage);
        map.put("row", "");
        map.put("msg", "");
        return map;
    }

    /**
     * 带参数，不带页码的数据
     * @param obj
     * @return
     */
    public static Map<String, Object> getRequestData(Map<String, Object> obj) {
       // Requests that are not paged are sent as page 1.
       return getRequestData(obj,1);
    }

    /**
     * 不带参数，不带页码的数据
     * @return
     */
    public static Map<String, Object> getRequestData() {
        return getRequestData(1);
    }



}
