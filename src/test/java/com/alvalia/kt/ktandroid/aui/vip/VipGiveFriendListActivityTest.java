/*
 * Starts the gift-record activity against a local HTTP server and checks the request body it sends
 * when it opens. setUp points both app context holders at the Robolectric application and routes
 * network calls to the server. The test stubs a one-item reply, and tearDown restores the route
 * before stopping the server.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * J54: the gift record opens on the not-given tab, which asks the server for gifts not yet given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipGiveFriendListActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // LocalServerRoute sends the app's requests to this server until tearDown calls restore on
        // it, which happens before the server is stopped.
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void firstTabRequestsGiftsNotYetGiven() throws Exception {
        server.response = "{\"code\":\"200\",\"data\":{\"information\":["
                + "{\"orderGIftId\":3,\"title\":\"年卡会员\",\"timeX\":\"2026-01-01\"}]}}";
        Robolectric.buildActivity(VipGiveFriendListActivity.class).setup().visible();
        // The request goes out asynchronously, so the test blocks until the server has recorded a
        // body instead of asserting straight after setup.
        LocalHttpServer.waitFor(() -> server.body != null);

        // Passing the body as the assertion message shows the actual request when a check fails.
        // The values are matched with their quotes, so a bare numeric 0 would not pass.
        assertTrue(server.body, server.body.contains("\"giftStatus\":\"0\""));
        assertTrue(server.body, server.body.contains("\"pageNum\":\"1\""));
    }
}
