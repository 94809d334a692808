/*
 * Opens YoungHomeActivity with a local HTTP server that returns two books. It finds the Home tab
 * fragment by the tag taken from the Tab enum and waits for its RecyclerView to list both books.
 * It then checks the paging fields in the request body and that only one request was made.
 */
package com.alvalia.kt.ktandroid.aui.young;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Config;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J80: the teen-mode home opens on its Home tab, which asks for the first page of approved books
 * and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoungHomeActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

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
        route.restore();
        server.stop();
    }

    @Test
    public void homeTabListsTheFirstPageOfBooks() throws Exception {
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":{\"viewAudioBookList\":["
                + "{\"lessonId\":1,\"title\":\"小王子\"},{\"lessonId\":2,\"title\":\"草房子\"}]}}}";
        YoungHomeActivity activity = Robolectric.buildActivity(YoungHomeActivity.class).setup().get();

        // The tag is Tab.Home.toString(), and the activity is expected to add the fragment under
        // that same string.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(YoungHomeActivity.Tab.Home.toString());
        assertNotNull(home);
        // getView is non-null only after the fragment's view is created, which setup() has already
        // done by this point.
        RecyclerView list = home.getView().findViewById(R.id.rv_home);
        LocalHttpServer.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Paging starts at 0 here, unlike the gift list, which asks for page 1. Both fields are
        // sent as quoted strings.
        assertTrue(server.body.contains("\"pageNum\":\"0\""));
        assertTrue(server.body.contains("\"pageCount\":\"10\""));
        // Exactly one request: opening the home tab must not fetch the first page twice.
        assertEquals(1, server.requests.get());
    }
}
