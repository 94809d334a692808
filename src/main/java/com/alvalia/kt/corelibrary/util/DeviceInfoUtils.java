/*
 * Gathers device and session identifiers for request headers and caches them in static fields.
 * getAndroidId, getMacAddress, getImei and getSimOperator2 return an empty string until the
 * privacy_had_agree preference is true. getDeviceId chains an in-memory cache, a SharedPreferences
 * file and resolveDeviceId, which falls back through IMEI, ANDROID_ID, MAC address and a stored
 * random UUID. buildHeaderJson fills a shared HeaderArgs and serializes it with the Gson from
 * GsonUtils. The remaining methods read build fields, network type, system properties and SIM
 * state, and prepare header strings.
 */
package com.alvalia.kt.corelibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.model.HeaderArgs;
import com.alvalia.kt.util.util.DeviceInfo;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.util.util.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfoUtils {

    /**
     * These are in-memory caches in which an empty string means unresolved. An empty result
     * therefore leaves the cache empty, and the next call looks the value up again.
     */
    public static String cachedDeviceId = "";
    public static String cachedIdentifier = "";

    public static String getCachedIdentifier(Context context) {
        // DeviceIdProvider is asked again on every call until it returns a non-empty value, which
        // is then reused.
        if (TextUtils.isEmpty(cachedIdentifier)) {
            cachedIdentifier = DeviceIdProvider.getIdentifier(context);
        }
        return cachedIdentifier;
    }

    private static String sessionId;

    /**
     * The ID is created on first use and reused until resetSessionId replaces it with a fresh
     * random UUID.
     */
    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = generateUuid();
        }
        return sessionId;
    }

    public static void resetSessionId() {
        sessionId = generateUuid();
    }

    /**
     * header里需要传输的字段
     */
    public static HeaderArgs headerArgs;

    /**
     * 生成请求json
     *
     * @param context          上下文
     * @param audio_vip_status 会员状态
     */
    public static String buildHeaderJson(Context context, String audio_vip_status) {
        // android_id, imei and mac are captured on the first call, and captured again while
        // android_id is still empty, such as before privacy consent. Only audio_vip_status is updated
        // on every call.
        if (DeviceInfoUtils.headerArgs == null || TextUtils.isEmpty(DeviceInfoUtils.headerArgs.android_id)) {
            HeaderArgs headerArgs = new HeaderArgs();
            headerArgs.android_id = DeviceInfoUtils.getAndroidId(context);
            headerArgs.imei = DeviceInfoUtils.getImei(context);
            headerArgs.mac = DeviceInfoUtils.getMacAddress(context);
            headerArgs.audio_vip_status = audio_vip_status;
            DeviceInfoUtils.headerArgs = headerArgs;
        } else {
            DeviceInfoUtils.headerArgs.audio_vip_status = audio_vip_status;
        }
        // The shared GsonUtils instance leaves HTML characters such as < and & unescaped in the
        // JSON.
        return GsonUtils.getGson().toJson(DeviceInfoUtils.headerArgs);
    }

    /**
     * 设备id
     */
    public static String getDeviceId(Context context) {
        // Lookup order is the static cache, then the device_id preferences file, then
        // resolveDeviceId. A freshly resolved value is written back with commit, which writes
        // synchronously, so later process starts read the same id.
        if (cachedDeviceId.isEmpty()) {
            String deviceId = "";
            SharedPreferences appSp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            if (appSp != null) {
                deviceId = appSp.getString("device_id", "");
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = resolveDeviceId(context);
                appSp.edit().putString("device_id", deviceId).commit();
            }
            cachedDeviceId = deviceId;
        }
        return cachedDeviceId;
    }

    public static String resolveDeviceId(Context context) {
        String imei = "";
        // Before consent, only the stored UUID is tried. After consent, the candidates are IMEI,
        // ANDROID_ID, MAC address and stored UUID, in that order. Each goes through
        // FileNameUtils.sanitize, and the first that is non-empty both before and after sanitizing
        // wins. For example, with READ_PHONE_STATE denied, getImei yields "" and ANDROID_ID is
        // tried next.
        boolean had_agree = PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false);
        if (had_agree) {
            imei = getImei(context);
            if (imei != null) {
                if (!TextUtils.isEmpty(imei)) {
                    String safeName = FileNameUtils.sanitize(imei);
                    if (safeName != null) {
                        if (!TextUtils.isEmpty(safeName)) {
                            return safeName;
                        }
                    }
                }
            }
            imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (imei != null) {
                if (!TextUtils.isEmpty(imei)) {
                    String safeName = FileNameUtils.sanitize(imei);
                    if (safeName != null) {
                        if (!TextUtils.isEmpty(safeName)) {
                            return safeName;
                        }
                    }
                }
            }
            imei = DeviceInfo.getMacAddress();
            if (imei != null) {
                if (!TextUtils.isEmpty(imei)) {
                    String safeName = FileNameUtils.sanitize(imei);
                    if (safeName != null) {
                        if (!TextUtils.isEmpty(safeName)) {
                            return safeName;
                        }
                    }
                }
            }
            imei = getOrCreateUuid(context);
            if (imei != null) {
                if (!TextUtils.isEmpty(imei)) {
                    String safeName = FileNameUtils.sanitize(imei);
                    if (safeName != null) {
                        if (!TextUtils.isEmpty(safeName)) {
                            return safeName;
                        }
                    }
                }
            }
        } else {
            imei = getOrCreateUuid(context);
            if (imei != null) {
                if (!TextUtils.isEmpty(imei)) {
                    String safeName = FileNameUtils.sanitize(imei);
                    if (safeName != null) {
                        if (!TextUtils.isEmpty(safeName)) {
                            return safeName;
                        }
                    }
                }
            }
        }
        // This is reached only when no candidate produced a non-empty sanitized value. getDeviceId
        // then stores the empty string and resolves again on its next call.
        return "";
    }

    /**
     * 同意隐私政策后获取android_id
     */
    public static String getAndroidId(Context context) {
        String androidID = "";
        boolean had_agree = PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false);
        // Any exception while reading is turned into the empty string, the same result as before
        // consent.
        if (had_agree) {
            try {
                androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidID = "";
            }
        }
        return androidID;
    }


    /**
     * 同意隐私政策后获取macAddress
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        boolean had_agree = PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false);
        // Uses the same consent gate and empty-string fallback as getAndroidId, applied to the MAC
        // address from DeviceInfo.
        if (had_agree) {
            try {
                mac = DeviceInfo.getMacAddress();
            } catch (Exception e) {
                mac = "";
            }
        }
        return mac;
    }


    /**
     * 同意隐私政策后获取imei
     */
    public static String getImei(Context context) {
        String imei = "";
        boolean had_agree = PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false);
        if (had_agree) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // From API 23, a missing READ_PHONE_STATE grant returns the empty string early.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                assert tm != null;
                if (tm.getDeviceId() != null) {
                    // getImei exists only from API 26, so below that the result stays empty even
                    // when getDeviceId reports an id. Any exception, such as a SecurityException,
                    // also gives the empty string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    }
                }
            } catch (Exception e) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * 获取设备的[Universally Unique Identifier].
     * <p>
     * 首次生成后保存在SharedPreferences中
     */
    public static String getOrCreateUuid(Context context) {
        // The UUID is generated on the first call that finds none and is stored in its own uuid
        // preferences file. It therefore survives restarts and is shared by both consent branches
        // of resolveDeviceId.
        String uuid = "";
        SharedPreferences appSp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if (appSp != null) {
            uuid = appSp.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            appSp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * 获取当前网络类型
     *
     * @return 0：UNKNOWN，1：WIFI，2：2G，3：3G，4：4G，5：5G
     */
    public static int getNetworkTypeCode() {
        int netType = 0;
        // Maps the NetworkUtils enum to the codes documented above. An enum constant not listed
        // among the cases leaves the default of 0.
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_WIFI:
                netType = 1;
                break;
            case NETWORK_2G:
                netType = 2;
                break;
            case NETWORK_3G:
                netType = 3;
                break;
            case NETWORK_4G:
                netType = 4;
                break;
            case NETWORK_5G:
                netType = 5;
                break;
            case NETWORK_UNKNOWN:
                netType = 0;
                break;
        }
        return netType;
    }

    /**
     * 获取ro.modversion系统属性，为空时返回Unknown
     */
    public static String getModVersion() {
        String deviceModVersion = getSystemProperty("ro.modversion");
        if (deviceModVersion == null || deviceModVersion.length() == 0) {
            return "Unknown";
        }
        return deviceModVersion;
    }

    /**
     * 生成一个uuid
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取设备制造商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }


    /**
     * 获取设备型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 通过getprop读取系统属性，失败时返回null
     */
    public static String getSystemProperty(String name) {
        String value = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs the getprop shell command and keeps only its first output line. readLine yields
            // null when there is no output and "" for an empty line, and getModVersion turns both
            // into Unknown.
            Process process = Runtime.getRuntime().exec("getprop " + name);
            bufferedReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);
            value = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            value = null;
            // An IOException from starting the process or reading its output is logged, and the
            // method returns null.
            AppLogger.logError("HeaderInfoUtil", "Unable to read sysprop " + name + "," + e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    AppLogger.logError("HeaderInfoUtil", "Exception while closing InputStream" + e.getMessage());
                }
            }
        }
        return value;
    }

    /**
     * 检查sim卡是否已经准备就绪
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so every other SIM state gives false.
        return mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /***
     * 获取SIM运营商代码
     */
    public static String getSimOperator2(Context context) {
        String simOperator = "";
        boolean had_agree = PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false);
        if (had_agree) {
            // The method returns the empty string when the SIM is not ready or mobile data is off.
            // "0" is returned only for a ready SIM with data on whose operator value is null.
            if (!isSimReady(context)) {
                return "";
            }

            if (!isMobileDataEnabled(context)) {
                return "";
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tm.getSimOperator();
            if (simOperator != null) {
                return simOperator;
            } else {
                return "0";
            }
        } else {
            return "";
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        try {
            // getMobileDataEnabled is looked up by reflection and made accessible. Any Throwable,
            // such as a missing method, a null service or a null Boolean result, is logged and
            // reported as disabled.
            Method isMobileDataEnabled = ConnectivityManager.class
                    .getDeclaredMethod("getMobileDataEnabled");
            isMobileDataEnabled.setAccessible(true);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            enabled = (Boolean) isMobileDataEnabled.invoke(cm);
        } catch (Throwable e) {
            AppLogger.logDebug("isMobileDataEnabled", "Check mobile data encountered exception");
            enabled = false;
        }
        return enabled;
    }


    /**
     * 去掉换行符，含控制字符或非ASCII字符时进行UTF-8 URL编码
     */
    public static String encodeIfNeeded(String value) {
        // A null value becomes the four-character text "null", not an empty string.
        if (value == null) {
            return "null";
        }
        // Newlines are removed before the scan, so "a\nb" returns "ab" unencoded. Carriage returns
        // are kept, and since they are below 32 they trigger encoding.
        String res = value.replace("\n", "");
        int len = res.length();
        for (int i = 0; i < len; ++i) {
            char ch = res.charAt(i);
            // One code unit below 32 or at or above 127 makes the whole string URL-encoded as
            // UTF-8, not just that character. For example, "é x" becomes "%C3%A9+x", since
            // URLEncoder also turns the space into +.
            if (ch <= 31 || ch >= 127) {
                try {
                    return URLEncoder.encode(res, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Same code as getNetworkTypeCode.
     */
    public static int getNetworkType() {
        return getNetworkTypeCode();
    }
}
