/*
 * PermissionRationale calls onConfirm when the permission is granted or confirmed, and onCancel
 * otherwise.
 */
package com.alvalia.kt.ktandroid.photo.utils.permission;

/**
 * 权限说明弹框的按钮回调
 */
public interface PermissionDeniedListener {

    void onConfirm();

    void onCancel();
}
