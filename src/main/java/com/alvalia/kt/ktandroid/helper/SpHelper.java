/*
 * Static passthroughs to PrefUtils for writing, reading and removing preference values by key;
 * each call forwards its arguments unchanged and returns PrefUtils's result.
 */
package com.alvalia.kt.ktandroid.helper;

/**
 * The app's preferences, kept through PrefUtils.
 */
public class SpHelper {

    public static void putValue(String key, Object value) {
        PrefUtils.putValue(key, value);
    }

    public static String getString(String key) {
        return PrefUtils.getString(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefUtils.getBoolean(key, defValue);
    }

    public static void removeValue(String key) {
        PrefUtils.removeValue(key);
    }
}
