/*
 * Decodes JSON text into an instance of a given class through one shared, thread-safe Gson.
 */
package com.norlenia.saplingapp.util;

import com.google.gson.Gson;

/**
 * Json 转实体
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
