/*
 * Central constants: storage directories built from the external storage root and the app cache
 * directory, plus the analytics log endpoint.
 */
package com.alvalia.kt.ktandroid.api;

import android.os.Environment;

import com.alvalia.kt.ktandroid.BaseApplication;

import java.io.File;

public class AppConfig {

    public static final class StoragePaths {
        public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FileDownload";
        /**
         * Evaluated when StoragePaths is first used, so BaseApplication.mAppContext must already
         * be set by then.
         */
        public static final String epubCacheDir = BaseApplication.mAppContext.getCacheDir().getAbsolutePath() + File.separator + "App_epub_cache";
    }


    /** 神策数据服务日志接口 .*/
    public static final String sensorUrl = "online".equals("online") ? "https://sensor-import.example/sa?project=production" : "https://sensor-import.example/sa?project=default";
}
