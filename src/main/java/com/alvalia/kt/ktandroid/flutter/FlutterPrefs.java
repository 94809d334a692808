/*
 * Persists values into the "FlutterSharedPreferences" file under keys prefixed with "flutter.".
 * saveCommonParams and saveHostConfig gather their values and route each one through
 * saveFlutterParam, which adds the prefix and skips nulls. putPref then picks a typed setter, or
 * Gson JSON for other types. Each write ends in ApplyCompat, which uses a reflectively found
 * apply() and falls back to commit().
 */
package com.alvalia.kt.ktandroid.flutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.network.BaseHeadIntercept;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.util.util.DeviceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 保存flutter端共享参数工具类(借用sp在native端持久化，然后打开flutter重新启动的时候取出数据)
 */
public final class FlutterPrefs {
    /**
     * 保存公用参数
     */
    public static void saveCommonParams() {

        // Every common value is turned into a String here, so putPref always takes its String
        // branch for these keys.
        String UA = BaseHeadIntercept.getUserAgent();
        String D = DeviceInfoUtils.getDeviceId(BaseApplication.mAppContext);
        String CM = DeviceInfo.getModel();
        String CS = DeviceInfo.getSystemVersion();
        String NW = String.valueOf(DeviceInfoUtils.getNetworkType());
        // V is always the literal 101 as text; it is not read from the device or build.
        String V = String.valueOf(101);
        String PS = BaseApplication.channelName;
        String ANDROIDCHANNELTYPE = String.valueOf(ChannelUtils.getChannelType());

        // PF, AV and CONTENTTYPE are fixed literals. The other keys come from the values gathered
        // above, and any null among them is skipped by saveFlutterParam.
        saveFlutterParam("CONTENTTYPE", "application/json; charset=utf-8");
        saveFlutterParam("UA", UA);
        saveFlutterParam("PF", "3");
        saveFlutterParam("D", D);
        saveFlutterParam("CM", CM);
        saveFlutterParam("CS", CS);
        saveFlutterParam("NW", NW);
        saveFlutterParam("V", V);
        saveFlutterParam("PS", PS);
        saveFlutterParam("AV", "6.0.0");
        saveFlutterParam("ANDROIDCHANNELTYPE",ANDROIDCHANNELTYPE);
    }

    /**
     * 保存host
     */
    public static void saveHostConfig(String host_mixer, String host_passport, String host_data, String host_h5, String host_h5_share) {

        // The hosts are stored as one JSON-object string built by concatenation. For example,
        // ("a","b","c","d","e") gives
        // {"MIXER":"a","PASSPORT":"b","DATA":"c","H5":"d","H5_SHARE":"e"}. A null argument appears
        // as the text null inside the string.
        saveFlutterParam("HOST",
                "{\"MIXER\":\"" + host_mixer +
                        "\",\"PASSPORT\":\"" + host_passport +
                        "\",\"DATA\":\"" + host_data +
                        "\",\"H5\":\"" + host_h5 + "\"," +
                        "\"H5_SHARE\":\"" + host_h5_share + "\"" +
                        "}");
    }

    /**
     * 保存flutter参数(key 会加上 "flutter." 前缀，value 为空时不保存)
     */
    public static void saveFlutterParam(String key, Object value) {
        // When the value is null, nothing is written, so any value stored earlier under that key
        // stays as it was.
        if (value != null) {
            FlutterPrefs.putPref(BaseApplication.mAppContext, "flutter." + key, value);
        }
    }

    /**
     * 写入 FlutterSharedPreferences，非基本类型转为 json 保存
     */
    @SuppressLint("CommitPrefEdits")
    public static void putPref(Context context, String name, Object value) {

        // Mode 0 is MODE_PRIVATE. Each call opens its own editor and finishes it, so every
        // parameter is a separate write.
        SharedPreferences.Editor editor = context.getSharedPreferences("FlutterSharedPreferences", 0).edit();

        if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else {

            // All other types, such as Double, collections or model objects, are stored as their
            // Gson JSON text. For example, the Double 1.5 becomes the string "1.5".
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(name, json);
        }
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * 通过反射调用 SharedPreferences.Editor.apply()，找不到时使用 commit()
     */
    private static class ApplyCompat {

        /**
         * The apply() method, or null if it could not be found
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * Lookup SharedPreferences.Editor.apply()
         */
        private static Method findApplyMethod() {

            // This lookup runs once, when ApplyCompat is first used, because applyMethod is a
            // static final field.
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // A null result makes applyOrCommit use commit() on every call.
            return null;
        }

        /**
         * Call SharedPreferences.Editor.apply() if found, otherwise fallback to the blocking commit()
         */
        @SuppressLint("NewApi")
        private static void applyOrCommit(SharedPreferences.Editor editor) {

            try {

                // apply() writes to disk asynchronously. The return stops commit() from also
                // running after a successful apply.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            }
            catch (IllegalArgumentException e) {
                // If invoking apply() throws any of these exceptions, the stack trace is printed
                // and execution falls through to commit().
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // commit() writes synchronously on the calling thread. It runs only when apply() is
            // missing or its invocation threw.
            editor.commit();
        }

    }
}
