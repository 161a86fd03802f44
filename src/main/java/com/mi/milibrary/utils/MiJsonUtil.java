/*
 * Converts between objects and JSON text through one shared Gson instance with default settings,
 * used for both directions.
 */
package com.mi.milibrary.utils;

import com.google.gson.Gson;

/**
 * json转换(Gson)
 */
public class MiJsonUtil {

    private static Gson gson = new Gson();

    /**
     * 对象转json
     */
    public static String getJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json转对象，json格式错误时抛出JsonSyntaxException，空字符串返回null
     */
    public static <T> T getClass(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
