/*
 * Checks whether the app may draw over other apps and, if not, asks once through a confirm dialog
 * and opens the system overlay-permission screen for this package. showOverlayPermissionDialog
 * relies on hasOverlayPermission, which reports true below API 23, so the dialog can only appear
 * on API 23 and above.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;

import java.lang.reflect.Field;

public class OverlayPermission {

    public static void showOverlayPermissionDialog(Activity activity){
        if(!PrefUtils.getBoolean("had_show_overlay",false)&&!hasOverlayPermission(activity)){
            // The flag is stored before the dialog is shown, so the prompt appears at most once
            // while the preference is kept, whether the user cancels or goes to settings.
            PrefUtils.putValue("had_show_overlay",true);
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.showCancelAndConfirm(false, null, "为了更好的音频播放体验，我们需要获取悬浮窗权限", "取消", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openOverlaySettings(activity);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Class clazz = Settings.class;
        // Reads the action constant from Settings by reflection, using a null receiver for the
        // static field; where the platform lacks the constant this throws NoSuchFieldException,
        // which the dialog's listener only prints.
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Determines if this app may draw overlays. Below API 23 the permission is
     * treated as granted.
     */
    public static boolean hasOverlayPermission(Activity activity) {
        // Starts as true, so it stays true below API 23 and also when the reflective call throws.
        Boolean result=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Call the API added in android 23 using reflection
                result = (Boolean) Settings.class.getDeclaredMethod(
                        "canDrawOverlays", Context.class).invoke(null, activity);
            } catch (Exception ignored) { }
        }
        return result;
    }

}
