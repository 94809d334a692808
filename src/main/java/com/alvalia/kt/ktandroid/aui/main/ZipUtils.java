/*
 * Unpacks a zip archive into a folder, for the bottom bar animation package. unzipFile streams
 * each entry through one shared 8 KB buffer via copy, and creates folders as entries need them.
 */
package com.alvalia.kt.ktandroid.aui.main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压底部栏动画压缩包
 */
public class ZipUtils {

    /**
     * Unpacks every entry of zipPath into destDir, keeping the folders inside the zip. Returns
     * false when the zip cannot be read or a file cannot be written; files written before the
     * failure stay.
     */
    public static boolean unzipFile(String zipPath, String destDir) {
        File dir = new File(destDir);
        // An existing destDir is reused, so files already in it remain and files with the same
        // name are overwritten.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            // The canonical form resolves ".." and symbolic links, so the prefix check below
            // compares real locations.
            String dirPath = dir.getCanonicalPath();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // An entry that resolves outside destDir ends the unzip with false. For example,
                // "a/../../x" under /data/anim resolves to /data/x; the separator suffix also
                // rejects a sibling such as /data/anim2.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    // copy stops at the end of the current entry, because ZipInputStream returns
                    // -1 at each entry boundary.
                    copy(zis, out, buffer);
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
