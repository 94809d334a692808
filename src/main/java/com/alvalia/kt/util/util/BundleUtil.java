/*
 * Owns one static Config that drives file logging, zipping and cleanup. writeToFile checks the
 * switches on the caller's thread and queues the actual append on a single worker. append,
 * zipLogFiles and clearLogFiles are synchronized on the class, so a zip or a clear does not run in
 * the middle of an append. Log files are capped by size per day and by count per directory, and
 * the oldest names are deleted first.
 */
package com.alvalia.kt.util.util;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志文件工具：按配置把日志写入文件、打包上传前的压缩与清理。
 * Files are named prefix + yyyy-MM-dd + extension in the configured directory and are written on
 * one background thread, in call order.
 */
public final class BundleUtil {

    /**
     * Setters on this shared object also affect writes already queued, since append reads dir,
     * prefix, extension and the limits when it runs.
     */
    private static final Config CONFIG = new Config();
    /**
     * A single thread means queued lines reach the file in the order writeToFile was called.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private BundleUtil() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * Appends "time tag: msg" to today's file when logging and file logging are both on and a
     * directory is set; otherwise does nothing.
     */
    public static void writeToFile(final String tag, final String msg) {
        // The switches are checked when the call is made, not when the queued write runs.
        if (!CONFIG.logSwitch || !CONFIG.log2FileSwitch || CONFIG.dir == null) {
            return;
        }
        // A null tag falls back to the global tag, then to an empty string.
        final String tagText = tag != null ? tag : (CONFIG.globalTag != null ? CONFIG.globalTag : "");
        // The time is taken at the call, so a line logged just before midnight goes to that day's
        // file even if it is written after midnight.
        final long time = System.currentTimeMillis();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                append(time, tagText, msg == null ? "" : msg);
            }
        });
    }

    private static synchronized void append(long time, String tag, String msg) {
        File dir = new File(CONFIG.dir);
        // If the directory cannot be created, the line is dropped silently.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Locale.US keeps the digits ASCII; the day follows the device's default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        File file = new File(dir, CONFIG.filePrefix + day + CONFIG.fileExtension);
        // A full file is started over when overwriting is allowed; otherwise nothing more is
        // written to it that day.
        boolean full = CONFIG.maxFileSize > 0 && file.length() >= CONFIG.maxFileSize;
        // A maxFileSize of 0 or less means no size limit.
        if (full && !CONFIG.fileOverwrite) {
            return;
        }
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(time))
                + " " + tag + ": " + msg + "\n";
        FileWriter writer = null;
        try {
            // Append mode is off only for a full file, so that file is truncated and restarted
            // with this line. For example, with maxFileSize 1024 and a 1030-byte file, the file
            // then holds just this one line.
            writer = new FileWriter(file, !full);
            writer.write(line);
        } catch (IOException e) {
            // On failure the line is lost and only a logcat error remains.
            Log.e("BundleUtil", "write log failed: " + e.getMessage());
        } finally {
            closeQuietly(writer);
        }
        // Pruning runs after every write, so the count limit holds as new day files appear.
        deleteOldFiles(dir);
    }

    /**
     * Keeps only the newest maxFileCount log files.
     */
    private static void deleteOldFiles(File dir) {
        File[] files = listLogFiles(dir);
        // A maxFileCount of 0 or less keeps every file.
        if (CONFIG.maxFileCount <= 0 || files.length <= CONFIG.maxFileCount) {
            return;
        }
        // Names are prefix, fixed-width date and extension, so name order is date order with the
        // oldest first. For example, 5 files with maxFileCount 3 lose the first 2.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        for (int i = 0; i < files.length - CONFIG.maxFileCount; i++) {
            files[i].delete();
        }
    }

    private static File[] listLogFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        List<File> logs = new ArrayList<>();
        for (File f : files) {
            // With the default empty prefix, every file in the directory that ends in .txt counts
            // as a log file.
            if (f.isFile() && f.getName().startsWith(CONFIG.filePrefix) && f.getName().endsWith(CONFIG.fileExtension)) {
                logs.add(f);
            }
        }
        return logs.toArray(new File[0]);
    }

    /**
     * 把所有日志文件压缩为 name.zip，放在日志目录旁边
     *
     * @return zip 路径；没有日志或压缩失败时返回 null
     */
    public static synchronized String zipLogFiles(String name) {
        if (CONFIG.dir == null) {
            return null;
        }
        File dir = new File(CONFIG.dir);
        File[] files = listLogFiles(dir);
        if (files.length == 0) {
            return null;
        }
        // The zip goes in the parent of the log directory, not among the logs, and a file of the
        // same name there is overwritten.
        File zipFile = new File(dir.getParentFile(), name + ".zip");
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buffer = new byte[8192];
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(f));
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    closeQuietly(in);
                }
                out.closeEntry();
            }
            // finish writes the zip's central directory before the path is returned.
            out.finish();
            return zipFile.getAbsolutePath();
        } catch (IOException e) {
            // The partial zip is removed so a broken archive is not left behind.
            zipFile.delete();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    public static synchronized void clearLogFiles() {
        if (CONFIG.dir == null) {
            return;
        }
        // Lines still queued on the writer run after this and create today's file again.
        for (File f : listLogFiles(new File(CONFIG.dir))) {
            f.delete();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Turns a value into text; Config only collects these through addFormatter.
     */
    public interface Formatter<T> {
        String format(T t);
    }

    /**
     * Bundle 转成可读文本，例如 Bundle{key=value, ...}
     */
    public static final class BundleFormatter {

        private BundleFormatter() {
        }

        public static String format(Bundle bundle) {
            if (bundle == null) {
                return "null";
            }
            StringBuilder sb = new StringBuilder("Bundle{");
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                Object value = bundle.get(key);
                // A nested Bundle is formatted recursively. Other values go through
                // String.valueOf, so null prints as null and an array prints as its type and hash.
                sb.append(key).append('=').append(value instanceof Bundle ? format((Bundle) value) : value);
            }
            return sb.append('}').toString();
        }
    }

    /**
     * Each setter returns this so calls chain. With the defaults, logging is on but file logging
     * is off and dir is null, so writeToFile does nothing until setDir and setLog2FileSwitch(true)
     * are called.
     */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private String globalTag;
        private boolean log2FileSwitch;
        private boolean borderSwitch;
        private String dir;
        private String filePrefix = "";
        private String fileExtension = ".txt";
        private boolean fileOverwrite;
        private int fileFilter = Log.VERBOSE;
        private int consoleFilter = Log.VERBOSE;
        /**
         * maxFileCount and maxFileSize both start at 0, which deleteOldFiles and append treat as
         * no limit.
         */
        private int maxFileCount;
        private long maxFileSize;
        private int stackDeep = 1;
        private int methodCount = 1;
        private int lineCount = 1;
        private final List<Formatter<?>> formatters = new ArrayList<>();

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            // Null becomes empty so file names never contain the text null and the name checks in
            // listLogFiles do not throw.
            this.filePrefix = filePrefix == null ? "" : filePrefix;
            return this;
        }

        public Config setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension == null ? "" : fileExtension;
            return this;
        }

        public Config setFileOverwrite(boolean fileOverwrite) {
            this.fileOverwrite = fileOverwrite;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Config setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        public Config setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Config setLineCount(int lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public Config addFormatter(Formatter<?> formatter) {
            if (formatter != null) {
                formatters.add(formatter);
            }
            return this;
        }
    }
}
