/*
 * Process-wide static switches for photo handling; PhotoActivity reads only the upload switch.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

/**
 * 照片上传配置类
 */
public class PhotoUploadConfig {
    public static boolean tencentUploadEnabled = true;
    public static boolean compressEnabled = true;
    public static boolean cropEnabled = true;
    public static boolean debugEnabled = false;
}
