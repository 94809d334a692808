/*
 * Helpers that open the system installer for a downloaded APK and read an app's versionCode. On
 * Android N and later, installApk shares the file through a content URI from VersionFileProvider
 * with a read grant. On older versions it passes a plain file URI. After starting the installer it
 * tells CheckerCore and finishes the VersionUpdater.
 */
package com.allenliu.versionchecklib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.allenliu.versionchecklib.core.CheckerCore;
import com.allenliu.versionchecklib.core.VersionFileProvider;
import com.allenliu.versionchecklib.v2.VersionUpdater;

import java.io.File;

public final class AppUtils {
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        // NEW_TASK is required because the context may be an Application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the app's package name plus ".versionProvider". The installer can
            // read the file only through the grant flag added next.
            uri = VersionFileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        // These run as soon as startActivity returns, not when the installation finishes.
        CheckerCore.onInstallStarted();
        VersionUpdater.getInstance().finish(context);
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context.getApplicationContext().getPackageName(), context);
    }

    public static int getVersionCode(String packageName, Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
            // Returns -1 when the package is missing. The check "current < remote" then treats a
            // missing package as older than any non-negative remote code.
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }

    }
}
