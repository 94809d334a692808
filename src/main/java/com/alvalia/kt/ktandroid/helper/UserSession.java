package com.alvalia.kt.ktandroid.helper;

/**
 * The logged-in user's data, as kept by UserInfoUtil.
 */
public class UserSession extends UserInfoUtil {

    /** True when the downloads must be cleared, as after leaving teen mode. */
    public static boolean needClearDownload() {
        return shouldClearDownloadDirectory();
    }

    public static void setNeedClearDownload(boolean clear) {
        setShouldClearDownloadDirectory(clear);
    }
}
