/*
 * Classifies the active network on each real connectivity change and posts the result to the
 * default EventBus, so subscribers receive it as a String event.
 */
package com.alvalia.kt.corelibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络连接变化：把新的网络状态作为字符串事件发到 EventBus。
 * The event is "NETWORK_WIFI", "NETWORK_MOBILE", "NETWORK_OTHER" or "NETWORK_NO". The sticky
 * broadcast delivered at registration is not a change and posts nothing.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String status;
        // A network that is present but not connected, such as one still connecting, is reported
        // as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            status = "NETWORK_NO";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            status = "NETWORK_WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            status = "NETWORK_MOBILE";
        } else {
            // Connected types other than Wi-Fi and mobile, such as Ethernet, fall here.
            status = "NETWORK_OTHER";
        }
        EventBus.getDefault().post(status);
    }
}
