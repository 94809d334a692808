/*
 * Chooses a vendor-specific source of background-running instructions and offers two static
 * helpers for settings screens. create returns the Huawei helper when DebugUtil reports a Huawei
 * device and the generic one otherwise, in both cases with enabled set to true. Each subclass
 * builds its KeepLiveGroup in its constructor and returns it from getInfo.
 */
package com.alvalia.kt.ktandroid.aui.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveGroup;
import com.alvalia.kt.ktandroid.aui.keeplive.vendor.HuaweiKeepLiveHelper;
import com.alvalia.kt.ktandroid.aui.keeplive.vendor.OtherKeepLiveHelper;
import com.alvalia.kt.util.util.DebugUtil;

import java.util.List;

public abstract class KeepLiveHelper {

    protected static String TAG = "BaseKeepLiveHelper";
    protected boolean enabled;
    public Context appContext;

    public abstract KeepLiveGroup getInfo();


    public KeepLiveHelper(Context context, boolean enabled) {
        // Only the application context is kept, so a helper built from an Activity does not hold
        // on to that Activity.
        this.appContext = context.getApplicationContext();
        this.enabled = enabled;
    }

    public static KeepLiveHelper create(Context context) {


        if (DebugUtil.isHuawei()) {
            return new HuaweiKeepLiveHelper(context, true);
        }

        return new OtherKeepLiveHelper(context, true);


    }

    public static boolean canResolve(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // are the ones an implicit startActivity can reach.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0);
    }


    public static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(TAG, "e = " + e.getMessage());
        }
    }
}
