package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.util.util.PreferenceUtils;

/**
 * Checks what push settings need: a logged-in user and the system permission to show
 * notifications. Without that permission the user is sent to the app's notification settings.
 */
public class LoginChecker {

    public static boolean isLogin() {
        return UserInfoUtil.isLoggedIn();
    }

    public static void requireLogin(Context context) {
        LoginHelper.startWxLogin(context, false);
    }

    /**
     * Whether the system lets this app show notifications.
     */
    public static boolean isVerified() {
        return NotificationManagerCompat.from(BaseApplication.mAppContext).areNotificationsEnabled();
    }

    public static boolean isPushOpen() {
        return isVerified();
    }

    /**
     * Opens the app's notification settings.
     */
    public static void startVerify(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Asks once, when notifications are off, whether to turn them on; the answer is not asked
     * again ("noti_done").
     */
    public static void check(final Activity activity) {
        PreferenceUtils.getInstance().putBoolean("noti_done", true);
        if (isVerified()) {
            return;
        }
        new ConfirmDialog(activity).showCancelAndConfirm(false, null, "打开通知，及时获取更新和活动消息", "取消", "去开启",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVerify(activity);
                    }
                });
    }
}
