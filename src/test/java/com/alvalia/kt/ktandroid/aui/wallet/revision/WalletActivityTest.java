/*
 * Opens WalletActivity with the wallet type as an intent extra, waits for the balance text, then
 * checks the request's query and method. Both the local-server route and a RequestUtilRoute are
 * installed so requests reach a LocalHttpServer. tearDown restores the two routes in reverse order
 * of setup before stopping the server. This class sets no @Config application, so Robolectric uses
 * the application class from the manifest.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J52: the Huawei wallet (type 2) shows the coin balance the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    private RequestUtilRoute retrofitRoute;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // RequestUtilRoute sends the app's other request helper to the local server as well, and
        // it is the first route restored in tearDown.
        retrofitRoute = new RequestUtilRoute();
    }

    @After
    public void tearDown() throws Exception {
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void huaweiWalletShowsTheCoinBalance() throws Exception {
        // The server reports 1250 and the page is expected to show "12.5", which is the raw
        // balance divided by 100.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"balance\":1250}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)
                .putExtra(WalletActivity.ARG_WALLET_TYPE, WalletActivity.typeHwDot);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        LocalHttpServer.waitFor(() -> {
            TextView balance = activity.findViewById(R.id.balance_value_text);
            // The view is looked up again on each poll and null-checked. contentEquals compares
            // the CharSequence directly without converting it.
            return balance != null && "12.5".contentEquals(balance.getText());
        });

        // The balance is fetched by GET with the user id in the query string, not in a body.
        assertTrue(server.query, server.query.contains("userId="));
        assertEquals("GET", server.method);
    }
}
