package com.alvalia.kt.ktandroid.util;

import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.google.gson.Gson;

/**
 * The app's shared Gson, as GsonUtils holds it.
 */
public class GsonUtil {

    public static Gson getGson() {
        return GsonUtils.getGson();
    }
}
