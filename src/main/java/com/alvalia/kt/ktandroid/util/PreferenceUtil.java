package com.alvalia.kt.ktandroid.util;

import com.alvalia.kt.ktandroid.helper.PrefUtils;

/**
 * The app's preferences, kept through PrefUtils: plain values, and objects stored as JSON.
 */
public class PreferenceUtil {

    public static void put(String key, Object value) {
        PrefUtils.putValue(key, value);
    }

    public static void putString(String key, String value) {
        PrefUtils.putValue(key, value);
    }

    public static String getString(String key) {
        return PrefUtils.getString(key);
    }

    public static String getString(String key, String defValue) {
        return PrefUtils.getStringOrDefault(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefUtils.getBoolean(key, defValue);
    }

    public static void putObject(String key, Object value) {
        PrefUtils.putJsonValue(key, value);
    }

    public static void saveObject(String key, Object value) {
        PrefUtils.putJsonValue(key, value);
    }

    /**
     * Reads an object stored with putObject; null when none is stored.
     */
    public static Object get(String key, Class classOf) {
        return PrefUtils.getObject(key, classOf);
    }

    public static void remove(String key) {
        PrefUtils.removeValue(key);
    }
}
