/*
 * Shows a two-button dialog explaining a permission before it is requested again, unless the
 * permission is already granted. showDialog returns at once and reports only through the listener:
 * onCancel for a null context or the cancel button, and onConfirm for a granted permission or the
 * confirm button. Instances are created only through with and hold no state other than the
 * context.
 */
package com.alvalia.kt.ktandroid.photo.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;

/**
 * 权限被拒绝后向用户说明用途的弹框；权限已授予时不弹框，直接回调 onConfirm
 */
public class PermissionRationale {

    private final Context context;

    private PermissionRationale(Context context) {
        this.context = context;
    }

    public static PermissionRationale with(Context context) {
        return new PermissionRationale(context);
    }

    public void showDialog(String title, String message, String permission, final PermissionDeniedListener listener) {
        if (context == null) {
            listener.onCancel();
            return;
        }
        // The permission is checked on every call, so if it was granted since the last dialog, the
        // dialog is skipped.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onConfirm();
            return;
        }
        new ConfirmDialog(context).showCancelAndConfirm(false, title, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onConfirm();
                    }
                });
    }
}
