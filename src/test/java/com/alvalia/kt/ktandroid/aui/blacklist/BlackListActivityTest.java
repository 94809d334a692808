/*
 * Checks that the blacklist screen lists the blocked users from the server's answer and asks for
 * them in pages of 20. The activity is driven through an ActivityController kept in a field, so
 * teardown can take it through pause, stop and destroy before undoing the route and stopping the
 * local server.
 */
package com.alvalia.kt.ktandroid.aui.blacklist;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J24: the blacklist screen lists the blocked users the server returns, 20 a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Kept as a field so tearDown can end the activity's lifecycle after the test body.
     */
    private ActivityController<BlackListActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        // The activity is brought down before the route is restored and the server stopped, so its
        // work ends while the local server still answers.
        controller.pause().stop().destroy();
        route.restore();
        server.stop();
    }

    @Test
    public void blockedUsersFromTheServerAreListed() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"userId\":7,\"nickName\":\"小明\",\"sortValue\":\"s7\"},"
                + "{\"userId\":8,\"nickName\":\"小红\",\"sortValue\":\"s8\"}]}}";
        controller = Robolectric.buildActivity(BlackListActivity.class).setup();
        BlackListActivity activity = controller.get();
        // The test waits on the adapter that createAdapter returns. It relies on that adapter
        // being the one the server's users are loaded into.
        BaseListAdapter adapter = activity.createAdapter();
        LocalHttpServer.waitFor(() -> adapter.getItemCount() == 2);

        // Position 1 is the second user in the answer, "小红".
        assertEquals("小红", ((BlackListItem) adapter.getItems().get(1)).nickName);
        // The page size is sent as the string "20", not a number, so the check matches the quoted
        // form.
        assertTrue(server.body, server.body.contains("\"pageSize\":\"20\""));
    }
}
