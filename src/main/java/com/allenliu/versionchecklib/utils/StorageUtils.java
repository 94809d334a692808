/*
 * Returns the folder for downloads and creates it if absent. It is under external storage when
 * that is mounted, otherwise under the system data directory.
 */
package com.allenliu.versionchecklib.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static String getDownloadPath() {
        String downloadPath;
        if (isExternalStorageMounted()) {

            downloadPath = Environment.getExternalStorageDirectory() + "/SampleVersionPath/";

        } else {
            downloadPath = Environment.getDataDirectory().getPath()+"/SampleVersionPath/";

        }
        File file = new File(downloadPath);
        // The path is returned whether or not mkdirs succeeds. It always ends with a slash, so
        // callers can append a file name.
        if (!file.exists()) {
            file.mkdirs();
        }
        return downloadPath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
