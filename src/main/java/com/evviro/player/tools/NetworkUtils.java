/*
 * Answers connectivity questions from the currently active network as reported by
 * ConnectivityManager. A null context, a missing service or no active network all give false. The
 * type checks ignore connection state, and the "Connected" variants add it.
 */
package com.evviro.player.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 播放器使用的网络状态判断
 */
public class NetworkUtils {

    /**
     * Returns null instead of throwing when there is no context, no service or no active network.
     * Every public method relies on this.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network can exist without being connected, for example while it is connecting,
        // so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前活动网络是否为wifi（不判断是否已连上）
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network's type is checked, so Wi-Fi that is present but not the default
        // network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前活动网络是否为移动网络（不判断是否已连上）
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        // Looks up the active network twice. If the network changes between the two lookups, the
        // two checks may describe different networks.
        return isWifi(context) && isNetworkAvailable(context);
    }

    public static boolean isMobileConnected(Context context) {
        return isMobile(context) && isNetworkAvailable(context);
    }
}
