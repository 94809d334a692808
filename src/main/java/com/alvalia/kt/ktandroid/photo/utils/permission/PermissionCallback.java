package com.alvalia.kt.ktandroid.photo.utils.permission;

/**
 * PermissionRequest 的结果回调
 */
public interface PermissionCallback {

    /**
     * 无法发起申请（没有可用的 Context）
     */
    void onCancel();

    void onResult(boolean granted);

    /**
     * 被拒绝，之后仍可再次申请
     */
    void onDenied(String dangerousPermission, int requestCode);

    /**
     * 被拒绝；isAlwaysDenied 为 true 表示用户选择了不再询问
     */
    void onPermissionResult(String dangerousPermission, int requestCode, boolean isAlwaysDenied);
}
