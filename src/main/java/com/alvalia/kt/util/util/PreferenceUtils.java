/*
 * Stores and reads app settings in one SharedPreferences file named after the package with an
 * "_preferences" suffix, opened in private mode. The lazily created singleton caches that file and
 * offers typed getters and putters, while the static methods reopen the same file from a given
 * context each time, so both paths see the same data. Writes go through apply, which updates
 * memory at once and disk in the background, and putValue picks the editor call from the runtime
 * type of the value.
 */
package com.alvalia.kt.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Set;

/**
 * 应用的 SharedPreferences 存取。
 * Every name in the app that stores preferences (PreferenceUtils, PreferenceUtil, SpUtils,
 * SharedPrefsStore, PrefsUtils) reads and writes this one file, so a value stored under one name
 * is read back under another.
 */
public class PreferenceUtils {

    /**
     * Created on the first getInstance call and kept for the process; it holds only the
     * SharedPreferences, not the context.
     */
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    /**
     * Protected so subclasses can be built with a context; getInstance always builds this base
     * class.
     */
    protected PreferenceUtils(Context context) {
        preferences = getPreferences(context);
    }

    /**
     * Needs the application context held by {@link AppContextHolder}.
     */
    public static synchronized PreferenceUtils getInstance() {
        // Synchronized on the class, so concurrent first calls create a single instance.
        if (instance == null) {
            instance = new PreferenceUtils(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * 应用默认的配置文件
     */
    public static SharedPreferences getPreferences(Context context) {
        // The name matches the file PreferenceManager uses for default preferences; e.g. a package
        // a.b gives a.b_preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * 按值的类型保存
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        putValue(editor, key, value);
        editor.apply();
    }

    /**
     * 按值的类型保存；null 删除该项。Types other than String, Integer, Boolean, Float, Long and
     * Set are stored as their JSON.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        putValue(editor, key, value);
        editor.apply();
    }

    /**
     * 按默认值的类型读取；默认值为 null 时按字符串读取。
     * A stored value of another type than the default throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = getPreferences(context);
        if (defValue instanceof Boolean) {
            // The default's boxed type chooses the getter; e.g. defValue 0 is an Integer and reads
            // with getInt, while 0L reads with getLong.
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else {
            // Any other default, such as a Double, is read as a string using its toString, e.g.
            // 1.5 gives the default "1.5".
            return sp.getString(key, defValue == null ? null : defValue.toString());
        }
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    @SuppressWarnings("unchecked")
    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        // null is checked first and removes the key, so storing null clears a value instead of
        // writing one.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            // Sets go to putStringSet through an unchecked cast; their elements are expected to be
            // strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Anything else, e.g. a List or a data object, is serialised with a new Gson and
            // stored as its JSON string, which reads back only as a string.
            editor.putString(key, new Gson().toJson(value));
        }
    }
}
