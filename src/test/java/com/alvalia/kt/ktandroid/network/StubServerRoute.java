package com.alvalia.kt.ktandroid.network;

import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.util.util.PreferenceUtils;

import server.StubServer;

/**
 * Points the app at the stand-in of its server (stubs/server), as a user does on the change-host
 * page: the four host preferences get its address, and the app's OkHttp and Retrofit clients (which
 * keep the hosts they read first in one JVM) are sent to it. The store starts again from its seed
 * files each time. One server runs per Robolectric sandbox; {@link #restore()} puts the clients back.
 */
public class StubServerRoute {

    private static StubServer running;

    public final StubServer server;
    private final LocalServerRoute clientRoute;
    private final RequestUtilRoute retrofitRoute;

    public StubServerRoute() throws Exception {
        if (running == null) {
            running = StubServer.start(0);
        }
        server = running;
        server.store.reset();
        for (String key : new String[]{"local_host_mixer", "local_host_data", "local_host_h5", "local_host_h5_share"}) {
            PreferenceUtils.getInstance().putString(key, server.url());
        }
        clientRoute = new LocalServerRoute(server.url() + "/");
        retrofitRoute = new RequestUtilRoute();
    }

    public void restore() throws IllegalAccessException {
        retrofitRoute.restore();
        clientRoute.restore();
    }
}
