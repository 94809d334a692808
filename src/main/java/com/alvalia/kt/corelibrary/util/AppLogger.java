/*
 * Static wrappers over android.util.Log whose console output is gated by the enabled flag, plus
 * ...AndSave variants that also pass the message to BundleUtil.writeToFile when both the caller's
 * toFile argument and fileLogging are true. initLogger configures BundleUtil's logger with a
 * directory under the app cache. Short aliases (info, debug, error, log, d) forward to the tagged
 * methods with a fixed level tag or the caller's tag. Every path replaces a null message with an
 * empty string before it reaches Log or the file writer, except logVerboseFormat, which drops a
 * null message.
 */
package com.alvalia.kt.corelibrary.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.util.util.BundleUtil;

import java.io.File;
import java.util.ArrayList;

/*
 * 本地调试日志
 */
public final class AppLogger {

    /**
     * Starts false, and while false every method here skips android.util.Log; the ...AndSave
     * methods still reach the file because they test fileLogging separately.
     */
    private static boolean enabled = false;
    /**
     * Read only by the ...AndSave methods, together with their toFile argument, and independent of
     * enabled.
     */
    private static boolean fileLogging = true;//是否开启文件日志记录。

    /**
     * info日志级别输出日志
     *
     * @param tag 标签
     * @param msg 信息
     */
    public static void logInfo(String tag, String msg) {
        if (AppLogger.enabled) {
            Log.i(tag, msg == null ? "" : msg);
        }
    }

    public static void info(String msg) {
        if (AppLogger.enabled) {
            // The level marker is the tag itself, so every call through info(String) shares one
            // tag; logInfo repeats the enabled check and the null substitution.
            logInfo(" [INFO] --- ", msg == null ? "" : msg);
        }
    }

    /**
     * debug日志级别输出日志
     *
     * @param tag 标签
     * @param msg 信息
     */
    public static void logDebug(String tag, String msg) {
        if (AppLogger.enabled) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    public static void debug(String msg) {
        if (AppLogger.enabled) {
            logDebug(" [DEBUG] --- ", msg == null ? "" : msg);
        }
    }

    /**
     * warn日志级别输出日志
     *
     * @param tag 标签
     * @param msg 信息
     */
    public static void logWarn(String tag, String msg) {
        if (AppLogger.enabled) {
            Log.w(tag, msg == null ? "" : msg);
        }
    }

    /**
     * error日志级别输出日志
     *
     * @param tag 标签
     * @param msg 信息
     */
    public static void logError(String tag, String msg) {
        if (AppLogger.enabled) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    /**
     * The tag is the runtime simple class name of object and the level is error, not info or
     * debug; object must not be null because getClass is called on it.
     */
    public static void logForObject(Object object, String msg) {
        if (AppLogger.enabled) {
            Class<?> cls = object.getClass();
            logError(cls.getSimpleName(), msg == null ? "" : msg);
        }
    }

    public static void error(String msg) {
        if (AppLogger.enabled) {
            logError(" [ERROR] --- ", msg == null ? "" : msg);
        }
    }

    /**
     * 打印格式化日志
     */
    public static void logVerboseFormat(String tag, @Nullable String message, @Nullable Object... formatArgs) {
        // A null message is dropped entirely instead of being logged as empty, unlike the other
        // methods.
        if (AppLogger.enabled) {
            if (message != null) {
                message = formatMessage(message, formatArgs);
                Log.v(tag, message);
            }
        }
    }

    /**
     * verbose日志级别输出日志
     *
     * @param tag 标签
     * @param msg 信息
     */
    public static void logVerbose(String tag, String msg) {
        if (AppLogger.enabled) {
            Log.v(tag, msg == null ? "" : msg);
        }
    }

    /**
     * Skipping String.format when there are no arguments lets a message such as "100%" be logged
     * literally instead of being parsed as a format pattern, where the trailing % would throw.
     */
    @NonNull
    private static String formatMessage(@NonNull String message, @Nullable Object... args) {
        // 没有格式化参数时原样返回
        if (args == null || args.length == 0) {
            return message;
        }

        return String.format(message, args);
    }

    /**
     * info日志级别输出日志并写入文件
     *
     * @param toFile 写入文件
     * @param tag    级别标签
     * @param msg    信息
     */
    public static void logInfoAndSave(boolean toFile, String tag, String msg) {
        // Console and file output are decided separately: the console line depends on enabled, the
        // file line on toFile and fileLogging, so a message can reach the file while the console
        // stays silent.
        if (AppLogger.enabled) {
            Log.i(tag, msg != null ? msg : "");
        }
        if (toFile && fileLogging) {
            BundleUtil.writeToFile(tag, msg == null ? "" : msg);
        }
    }

    /**
     * debug日志级别输出日志并写入文件
     *
     * @param toFile 写入文件
     * @param tag    级别标签
     * @param msg    信息
     */
    public static void logDebugAndSave(boolean toFile, String tag, String msg) {
        if (AppLogger.enabled) {
            Log.d(tag, msg != null ? msg : "");
        }
        if (toFile && fileLogging) {
            BundleUtil.writeToFile(tag, msg == null ? "" : msg);
        }
    }

    /**
     * warn日志级别输出日志并写入文件
     *
     * @param toFile 写入文件
     * @param tag    级别标签
     * @param msg    信息
     */
    public static void logWarnAndSave(boolean toFile, String tag, String msg) {
        if (AppLogger.enabled) {
            Log.w(tag, msg != null ? msg : "");
        }
        if (toFile && fileLogging) {
            BundleUtil.writeToFile(tag, msg == null ? "" : msg);
        }
    }

    /**
     * error日志级别输出日志并写入文件
     *
     * @param toFile 写入文件
     * @param tag    级别标签
     * @param msg    信息
     */
    public static void logErrorAndSave(boolean toFile, String tag, String msg) {
        if (AppLogger.enabled) {
            Log.e(tag, msg != null ? msg : "");
        }
        if (toFile && fileLogging) {
            BundleUtil.writeToFile(tag, msg == null ? "" : msg);
        }
    }

    /**
     * Configures BundleUtil's shared logger: the log directory is "log" under
     * context.getCacheDir(), files end in .log, at most two files are kept, and each is capped at
     * 2097152 bytes, which is 2 MiB (2 × 1024 × 1024).
     */
    public static void initLogger(Context context) {// 初始化日志工具类
        // 日志文件路径
        String logPathString = context.getCacheDir().getAbsolutePath() + File.separator + "log";
        BundleUtil.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(false)
                .setGlobalTag(null)
                .setLog2FileSwitch(true)
                .setBorderSwitch(true)
                .setDir(logPathString)
                .setFilePrefix("")
                .setFileExtension(".log")
                .setFileOverwrite(true)
                .setFileFilter(2)
                .setMaxFileCount(2)
                .setConsoleFilter(1)
                .setStackDeep(1)
                .setMethodCount(3)
                .setMaxFileSize(2097152L)
                .setLineCount(3)
                .addFormatter(new BundleUtil.Formatter<ArrayList>() {// 自定义 ArrayList 日志格式化样式
                    // Formatter for ArrayList arguments that wraps the list's toString, so [a, b]
                    // becomes "LogUtils Formatter ArrayList { [a, b] }".
                    @Override
                    public String format(ArrayList ts) {
                        return "LogUtils Formatter ArrayList { " + ts.toString() + " }";
                    }
                });
    }

    /**
     * Same output as debug(String), but without its own enabled check; logDebug performs that
     * check.
     */
    public static void log(String msg) {
        logDebug(" [DEBUG] --- ", msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * Short aliases: d and log(tag, msg) both route to logDebug, and info(tag, msg) routes to
     * logInfo.
     */
    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }
}
