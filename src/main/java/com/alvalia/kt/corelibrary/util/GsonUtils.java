/*
 * Holds one lazily built Gson with HTML escaping disabled. getGson rechecks for null inside a lock
 * on the class, so the instance is created at most once.
 */
package com.alvalia.kt.corelibrary.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    // 禁用HTML转义的Gson单例

    private static Gson gsonInstance;

    private GsonUtils() {

    }

    public static Gson getGson() {
        if (gsonInstance == null) {
            synchronized (GsonUtils.class) {
                if (gsonInstance == null) {
                    gsonInstance = new GsonBuilder().disableHtmlEscaping().create();
                }
            }
        }
        return gsonInstance;
    }
}
