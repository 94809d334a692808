package com.alvalia.kt.ktandroid.download;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the streams of a download, whichever of them were opened.
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Null entries are skipped; a failure to close one stream does not stop the others.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
