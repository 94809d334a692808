/*
 * Provides null-safe string defaults and integer parsing that log problems instead of failing.
 * Every public method goes through hasValidContent, which treats null and "" as missing and
 * reports them unless the displayNULL flag is true. Because isDebugEnabled returns false, missing
 * values are logged as "Null Data" and parse failures as "Error Data" under the tag DS, and the
 * toast path is not reached.
 */
package com.alvalia.kt.corelibrary.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.util.util.ToastUtils;

public final class StringUtils {

    private final static int LEVEL = 0;

    /**
     * 当value为null或空串时返回defaultStr，否则返回value
     *
     * @param value      要判断的字符串
     * @param defaultStr 默认显示字符串
     * @param displayNULL 为true时value为空不记录日志
     */
    @NonNull
    public static String getStringOrDefault(String value, String defaultStr, boolean displayNULL) {
        if (hasValidContent(value, displayNULL)) return value;
        return defaultStr;
    }

    /**
     * 如果value为null或者空串，那么返回值也为空串
     *
     * @return 不为null
     */
    @NonNull
    public static String getStringOrEmpty(String value) {
        return getStringOrDefault(value, "", false);
    }

    @NonNull
    public static String getStringOrFallback(String value, String defaultStr) {
        return getStringOrDefault(value, defaultStr, false);
    }

    @NonNull
    public static String getStringOrEmptyFlag(String value, boolean displayNULL) {
        return getStringOrDefault(value, "", displayNULL);
    }

    /**
     * 获取int值
     *
     * @param displayNULL 为true时value为空不打印日志
     */
    public static int parseIntOrDefault(String value, int defaultInt, boolean displayNULL) {
        // For example, "42" gives 42. " 42" or "4.2" fail inside parseInt and give defaultInt, and
        // "" gives defaultInt after the empty-value report.
        if (isInvalidContent(value, displayNULL)) {
            return defaultInt;
        } else {
            int result = defaultInt;
            // With isDebugEnabled true, a bad number would propagate as a NumberFormatException.
            // With it false, the catch substitutes the default and logs "Error Data".
            if (isDebugEnabled()) {
                result = Integer.parseInt(value);
            } else {
                try {
                    result = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    result = defaultInt;
                    logError("Error Data");
                }
            }
            return result;
        }
    }

    /**
     * 等价于parseIntOrDefault(value, 0, false)
     */
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0, false);
    }


    /**
     * Whitespace counts as content, so " " is not empty. null and "" are empty, and with
     * displayNULL false both are reported.
     */
    public static boolean isEmptyString(String value) {
        return isInvalidContent(value, false);
    }

    private static boolean isInvalidContent(String value, boolean displayNULL) {
        return !hasValidContent(value, displayNULL);
    }

    private static boolean hasValidContent(String value, boolean displayNULL) {
        if (!isNullOrEmpty((CharSequence) value)) {
            return true;
        } else {
            reportEmptyValue(displayNULL);
            return false;
        }
    }

    /**
     * Returns {@code true} if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return {@code true} if str is null or zero length
     */
    private static boolean isNullOrEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }


    private static void reportEmptyValue(boolean displayFlag) {
        if (displayFlag) {
            return;
        }
        // The debug branch shows a toast. Otherwise the message goes only to the log.
        if (isDebugEnabled()) {
            logNullValue();
        } else {
            logError("Null Data");
        }
    }

    private static void logNullValue() {
        ToastUtils.show("Null Data", false);
    }

    /**
     * Writes to AppLogger under the tag DS. logIfDebug returns at once while LEVEL is 0.
     */
    private static void logError(String message) {
        logDebugMessage(message);
        logIfDebug(message);
    }

    private static void logDebugMessage(String message) {
        AppLogger.logDebug("DS", message);
    }

    private static void logIfDebug(String message) {
        if (LEVEL == 0)
            return;
    }

    private static boolean isDebugEnabled() {
        return false;
    }

}
