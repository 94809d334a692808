/*
 * Both methods take the Context last and reach the file through the inherited getPreferences.
 */
package com.alvalia.kt.corelibrary.util.prefs;

import android.content.Context;

import com.alvalia.kt.util.util.PreferenceUtils;

/**
 * 字符串配置读写，与 {@link PreferenceUtils} 使用同一个配置文件
 */
public class PrefsUtils extends PreferenceUtils {

    protected PrefsUtils(Context context) {
        super(context);
    }

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getPreferences(context).getString(key, defValue);
    }
}
