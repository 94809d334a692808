package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alvalia.kt.corelibrary.util.ToastUtil;

/**
 * Opens this app's page in the installed app market, to update or to rate it.
 */
public class AppExitHelper {

    public static void goToMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // The market page starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Throws ActivityNotFoundException when no installed app handles market links.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "未找到应用市场");
        }
    }

    public static void openAppStore(Activity activity) {
        goToMarket(activity);
    }
}
