/*
 * Forwards a connectivity broadcast to the registered PlayService as one connected-or-not flag;
 * with no service in PlayServiceRef the broadcast is dropped.
 */
package com.alvalia.kt.ktandroid.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvalia.kt.ktandroid.music.player.PlayService;
import com.alvalia.kt.ktandroid.music.player.PlayServiceRef;

/**
 * 网络状态变化时通知播放服务
 */
public class NetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService service = PlayServiceRef.getPlayService();
        if (service == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // disconnected and pass false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        service.onNetworkChanged(info != null && info.isConnected());
    }
}
