/*
 * Reports whether the device has a usable active network by asking the connectivity service
 * through the application-wide context. It returns false and logs an error under one tag when the
 * context, the manager or an active network is missing.
 */
package com.alvalia.kt.ktandroid.music.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;

public class NetworkUtil {
    public static boolean isNetworkAvailable()
    {
        boolean connOrNot = false;
        Context applicationContext = BaseApplication.mAppContext;
        if(applicationContext == null)
        {
            AppLogger.logError("MusicNetWorkUtil", "context is null");
            return connOrNot;
        }
        ConnectivityManager connectivitymanager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivitymanager == null)
        {
            AppLogger.logError("MusicNetWorkUtil", "conn mgr is null");
            return connOrNot;
        }
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo != null)
        {
            // An active network counts only if it reports itself available and its state is
            // anything but DISCONNECTED, so an available network that is still CONNECTING also
            // returns true.
            connOrNot = networkinfo.isAvailable() && networkinfo.getState() != NetworkInfo.State.DISCONNECTED;
            return connOrNot;
        } else
        {
            AppLogger.logError("MusicNetWorkUtil", "the network cannot use");
            return connOrNot;
        }
    }
}
