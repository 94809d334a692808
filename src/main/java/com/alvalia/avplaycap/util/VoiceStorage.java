/*
 * Lazily creates one process-wide holder of the app's storage root and builds sub-paths from it.
 * The root sits under the external app files folder when one is available, and otherwise under
 * internal files.
 */
package com.alvalia.avplaycap.util;

import android.content.Context;

import com.alvalia.kt.util.util.FileUtils;

import java.io.File;

/**
 * 录音与视频缩略图的存放目录。Paths end with a separator so file names can be appended
 * directly. App-specific storage needs no storage permission.
 */
public final class VoiceStorage {

    private static VoiceStorage instance;
    private final String rootPath;

    private VoiceStorage(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        // For example, a base of /data/files gives /data/files/avplaycap/, and getStoragePath then
        // gives /data/files/avplaycap/voice/.
        rootPath = base.getAbsolutePath() + File.separator + "avplaycap" + File.separator;
    }

    public static synchronized VoiceStorage getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context decides the root. The application context is kept when
            // there is one, so no Activity is held.
            instance = new VoiceStorage(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * 录音文件目录
     */
    public String getStoragePath() {
        return rootPath + "voice" + File.separator;
    }

    /**
     * 由源文件路径得到固定的文件名，同一路径总得到同一个名字
     */
    public static String hashName(String path) {
        // Static, so it can be used without an instance; the name comes from FileUtils.encodeName.
        return FileUtils.encodeName(path);
    }
}
