/*
 * File-system helpers for existence and size checks, directory creation, single and recursive
 * deletion, and a stable file name derived from an MD5 digest. Empty or null path strings are
 * rejected up front with TextUtils.isEmpty, giving false or 0.
 */
package com.alvalia.kt.util.util;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 路径是否指向一个已存在的文件或目录；空路径为 false
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean fileExists(String path) {
        return isFileExists(path);
    }

    /**
     * 目录不存在时创建（含父目录）
     *
     * @return 目录最终存在时为 true
     */
    public static boolean ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // isDirectory is tested first because mkdirs returns false when the directory already
        // exists; a plain file at the path makes both false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 文件大小（字节）；不存在或是目录时为 0
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 删除文件；文件不存在也视为成功
     */
    public static boolean deleteFile(File file) {
        // Short-circuits: a null or missing file counts as deleted without calling delete.
        return file == null || !file.exists() || file.delete();
    }

    /**
     * 删除目录及其全部内容；目录不存在时视为成功
     */
    public static boolean deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        return deleteRecursively(new File(dirPath));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        // Children are removed first because File.delete fails on a non-empty directory; the first
        // failure stops the walk and leaves the remaining entries in place.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed; the loop is then skipped
            // and the final delete decides the result.
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * 由名字生成固定的文件名：MD5 的 32 位小写十六进制
     */
    public static String encodeName(String name) {
        if (name == null) {
            name = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte yields two hex digits, high nibble then low, with the mask
                // undoing sign extension; e.g. byte 0x0A gives "0a", so the 16-byte MD5 always
                // becomes 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only keeps the name usable.
            return String.valueOf(name.hashCode() & 0x7fffffff);
        }
    }
}
