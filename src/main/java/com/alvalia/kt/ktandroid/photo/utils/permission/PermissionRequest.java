/*
 * Requests one runtime permission and reports the outcome through a PermissionCallback. Instances
 * are built only through with, and the one-argument request asks for the camera. Apart from the
 * null-context and already-granted shortcuts, the result arrives later, from PermissionUtils,
 * after the system prompt closes. A refusal produces two callbacks in a row, so a caller that
 * handles both onResult and a denial method sees the refusal twice.
 */
package com.alvalia.kt.ktandroid.photo.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.util.util.PermissionUtils;

/**
 * 申请单个危险权限：已授权时直接回调 onResult(true)；否则弹出系统申请框，拒绝时先回调 onResult(false)，
 * 再按是否“不再询问”回调 onPermissionResult 或 onDenied
 */
public class PermissionRequest {

    /**
     * The same code is passed to both denial callbacks; nothing here hands it to the system
     * request.
     */
    public static final int REQUEST_CODE = 0x3333;

    private final Context context;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    /**
     * 申请相机权限
     */
    public void request(PermissionCallback callback) {
        request(Manifest.permission.CAMERA, callback);
    }

    public void request(final String permission, final PermissionCallback callback) {
        if (context == null) {
            callback.onCancel();
            return;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        PermissionUtils.create(permission).setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                callback.onResult(true);
            }

            @Override
            public void onDenied() {
                callback.onResult(false);
                // shouldShowRequestPermissionRationale answers false after a refusal with
                // don't-ask-again, so that case counts as always denied. A context that is not an
                // Activity cannot be checked and goes to onDenied.
                boolean alwaysDenied = context instanceof Activity
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
                if (alwaysDenied) {
                    callback.onPermissionResult(permission, REQUEST_CODE, true);
                } else {
                    callback.onDenied(permission, REQUEST_CODE);
                }
            }
        }).request();
    }
}
