package com.lzy.imagepicker.util;

import android.content.Context;

/**
 * 选择器分享文件用的 FileProvider
 */
public final class ProviderUtil {

    private ProviderUtil() {
    }

    /**
     * The authority of the app's androidx FileProvider declared in the manifest.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
