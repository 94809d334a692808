/*
 * Writes a Bitmap to the given path as a JPEG, creating any missing parent folders, and returns
 * the absolute path, or null on any failure.
 */
package com.alvalia.avplaycap.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把视频缩略图保存为 JPEG
 */
public final class ThumbnailSaver {

    private ThumbnailSaver() {
    }

    /**
     * @param quality JPEG 质量 0-100
     * @return 保存后的路径；失败时返回 null
     */
    public static String saveThumbnail(String path, int quality, Bitmap bitmap, Context context) {
        // A null path or bitmap returns null before the disk is touched.
        if (path == null || bitmap == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs returning false means the folder could not be made. A path with no parent part
        // skips this check.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails; the partly written file is then deleted
            // so no broken JPEG is left. A quality outside 0-100 makes compress throw
            // IllegalArgumentException, which this method does not catch.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                file.delete();
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            // The finally block closes the stream on every path, including the early return after
            // a failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
