/*
 * Wraps the AndroidX permission calls for one permission at a time. checkPermission sorts the
 * current state into granted, needs-rationale or denied and reports it through PermissionCallback.
 * Request and rationale calls cast the context to Activity, so they need an Activity.
 */
package com.alvalia.kt.ktandroid.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static String CAMERA_PERMISSION = Manifest.permission.CAMERA;

    public static String WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 检查某个权限是否可用
     */
    public static boolean hasPermission(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 请求权限
     */
    public static void requestPermission(Context context, String permission, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult under requestCode, where
        // isGranted can read it.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    /**
     * 检查并申请需要的权限
     */
    public static void requestIfNeeded(Context context, String permission, int requestCode) {
        if (!hasPermission(context, permission)) {
            requestPermission(context, permission, requestCode);
        }
    }

    public static boolean shouldShowRationale(Context context, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the first entry. An empty array, as delivered when the request is interrupted,
     * counts as not granted.
     */
    public static boolean isGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 更加详尽的返回值，包含允许需要弹框理由的情况
     */
    public static void checkPermission(Context context, String permission, PermissionCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again, so onDenied covers both cases.
            if (shouldShowRationale(context, permission)) {
                //已经弹过框了，需要给用户一个弹框理由的界面
                callback.onRationale(permission);
            } else {
                //弹框请求给出拒绝信息
                callback.onDenied(permission);
            }
        }
    }

    public interface PermissionCallback {

        void onGranted();

        void onRationale(String... permissions);

        void onDenied(String... permissions);
    }
}
