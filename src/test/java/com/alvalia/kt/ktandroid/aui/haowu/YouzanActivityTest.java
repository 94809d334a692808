/*
 * Checks the shop page against the local server. The server replies with an access token and
 * cookie fields, and the activity is opened with a WEB_URL extra. The test takes the web view from
 * the page's container, polls until it has loaded something, and requires the loaded address to
 * equal the extra exactly.
 */
package com.alvalia.kt.ktandroid.aui.haowu;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J86: the mall page syncs the shop login from the server, then opens the shop address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouzanActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void theShopPageOpensOnceTheLoginIsSynced() throws Exception {
        // The reply holds the login fields (access_token, cookie_key, cookie_value) that the page
        // takes from the server.
        server.response = "{\"code\":\"A00000\",\"data\":{\"access_token\":\"t1\",\"cookie_key\":\"k\",\"cookie_value\":\"v\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouzanActivity.class)
                .putExtra(YouzanActivity.WEB_URL, "http://127.0.0.1/shop/goods.html");
        ActivityController<YouzanActivity> controller = Robolectric.buildActivity(YouzanActivity.class, intent).setup();
        // The web view is taken to be the last child added to this container.
        ViewGroup container = controller.get().findViewById(R.id.rl_webview_counter);
        // ShadowWebView records the addresses the web view was asked to load instead of rendering
        // them.
        ShadowWebView browser = shadowOf((WebView) container.getChildAt(container.getChildCount() - 1));
        // The load does not happen when the activity is built, so the test polls until some
        // address is recorded.
        LocalHttpServer.waitFor(() -> browser.getLastLoadedUrl() != null);
        // The recorded address must be the extra unchanged, with nothing added or rewritten.
        assertEquals("http://127.0.0.1/shop/goods.html", browser.getLastLoadedUrl());
        controller.destroy();
    }
}
