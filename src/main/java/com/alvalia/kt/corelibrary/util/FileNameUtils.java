/*
 * Turns addresses into file names: getName, toFileName, generateFileName and md5 share one
 * FileUtils.encodeName call, while getNameWithoutExtension reads the last path segment and
 * sanitize strips characters.
 */
package com.alvalia.kt.corelibrary.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alvalia.kt.util.util.FileUtils;

/**
 * 由地址生成本地文件名
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * 地址的 MD5，同一地址总得到同一个名字（不含扩展名）
     */
    public static String getName(String url) {
        return FileUtils.encodeName(url);
    }

    public static String toFileName(String url) {
        return FileUtils.encodeName(url);
    }

    public static String generateFileName(String url) {
        return FileUtils.encodeName(url);
    }

    /**
     * 文本的 MD5（32 位小写十六进制），例如接口签名
     */
    public static String md5(String text) {
        return FileUtils.encodeName(text);
    }

    /**
     * 地址最后一段去掉查询参数和扩展名，例如 http://a.com/b/theme.zip?v=2 得到 theme
     */
    public static String getNameWithoutExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return "";
        }
        int dot = segment.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot, such as .nomedia, whole.
        return dot > 0 ? segment.substring(0, dot) : segment;
    }

    /**
     * 去掉不能出现在文件名里的字符，只留字母、数字、'-'、'_' 和 '.'
     */
    public static String sanitize(String name) {
        if (name == null) {
            return null;
        }
        // For example "my song (1).mp3" becomes "mysong1.mp3"; a name with no allowed characters
        // becomes the empty string.
        return name.replaceAll("[^A-Za-z0-9._-]", "");
    }
}
