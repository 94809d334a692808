/*
 * Builds fixed directory paths under external storage once, when the class is loaded, and reports
 * total and available external storage in bytes. Each path ends with the file separator so callers
 * can append file names directly; for example, imagesPath is the external root followed by
 * sdds/images/.
 */
package com.alvalia.kt.corelibrary.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StoragePaths {

    public static final String rootPath;
    public static final String appDirPath;
    public static final String imagesPath;

    public static final String downloadPath;

    public static long getTotalStorageSize() {
        long total = 0;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            // Total bytes are block size times block count. Any exception, such as an unreadable
            // storage path, yields 0.
            long count = statFs.getBlockSize();
            long size = statFs.getBlockCount();
            total = count * size;

        } catch (Exception e) {
            return 0;
        }
        return total;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static long getAvailableStorageSize() {
        long available = 0;
        if (isExternalStorageMounted()) {
            StatFs sf = new StatFs(getExternalStoragePath());
            // The cast makes the multiplication long. 1,000,000 blocks of 4096 bytes is
            // 4,096,000,000, which is past the int limit. When storage is not mounted, the method
            // returns 0.
            available = (long) sf.getAvailableBlocks() * sf.getBlockSize();
        }
        return available;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    static  {
        rootPath = getExternalStoragePath();
        appDirPath = rootPath + "sdds" + File.separator;
        imagesPath = appDirPath + "images" + File.separator;

        downloadPath = appDirPath + "download" + File.separator;
        audioRecordPath = appDirPath + "audio_record" + File.separator;

        crashPath = appDirPath + "crash" + File.separator;

    }
    public static final String audioRecordPath;
    public static final String crashPath;
    /**
     * These aliases copy values set in the static block above. Static initializers run in textual
     * order, so the aliases must stay after that block; declared before it, they would read null.
     */
    public static final String IMAGES_PATH = imagesPath;
    public static final String imageDir = imagesPath;
    public static final String AUDIO_RECORD_DIR = audioRecordPath;
}
