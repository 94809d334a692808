/*
 * Reads and writes app preferences through SharedPrefsStore with the application context. Objects
 * are stored as Gson JSON strings, which getObject turns back into the given class.
 */
package com.alvalia.kt.ktandroid.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.util.prefs.SharedPrefsStore;
import com.alvalia.kt.ktandroid.BaseApplication;

public final class PrefUtils {

    public static void putJsonValue(String key, Object value) {
        // Null values are skipped, not stored; use removeValue to clear a key.
        if (value != null) {
            Gson gson = new Gson();
            SharedPrefsStore.put(BaseApplication.mAppContext, key, gson.toJson(value));
        }
    }

    public static void putValue(String key, Object value) {
        if (value != null) {
            SharedPrefsStore.put(BaseApplication.mAppContext, key, value);
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // An empty key returns the default without reading. A value stored under this key as
        // another type makes the cast throw ClassCastException, which is not caught here, unlike
        // in getLong and getStringOrDefault.
        if (!TextUtils.isEmpty(key)) {
            return (boolean) SharedPrefsStore.get(BaseApplication.mAppContext, key, defValue);
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        if (!TextUtils.isEmpty(key)) {
            return (int) SharedPrefsStore.get(BaseApplication.mAppContext, key, defValue);
        }
        return defValue;
    }

    @Nullable
    public static <T> T getObject(String key, Class<T> classOf) {
        if (!TextUtils.isEmpty(key)) {
            // A missing key reads as "", which Gson turns into null.
            String value = (String) SharedPrefsStore.get(BaseApplication.mAppContext, key, "");
            Gson gson = new Gson();
            return gson.fromJson(value, classOf);
        }
        return null;
    }

    @Nullable
    public static String getString(String key) {
        if (!TextUtils.isEmpty(key)) {
            return (String) SharedPrefsStore.get(BaseApplication.mAppContext, key, "");
        }
        return "";
    }

    public static String getStringOrDefault(String key,String defValue){
        // There is no empty-key check here; any exception, such as a wrong stored type, yields
        // defValue.
        try{
            return (String) SharedPrefsStore.get(BaseApplication.mAppContext, key, defValue);
        }catch (Exception e){
            return defValue;
        }

    }

    public static void removeValue(String key) {
        SharedPrefsStore.remove(BaseApplication.mAppContext, key);
    }

    public static long getLong(String key, long defValue) {
        try {
            return (long) SharedPrefsStore.get(BaseApplication.mAppContext, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        // Goes through putValue, so a null value leaves the stored string as it was.
        putValue(key, value);
    }
}
