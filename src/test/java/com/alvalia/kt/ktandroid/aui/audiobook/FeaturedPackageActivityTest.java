/*
 * Checks that the featured bundle screen fills its list from the local server's answer. Setup
 * points the app's static context holders at the Robolectric application and ties a route to a
 * fresh local server. The test then sets a two-bundle answer, starts the activity and waits for
 * the list before reading the first item. Teardown restores the route before stopping the server.
 */
package com.alvalia.kt.ktandroid.aui.audiobook;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.task.featuredpackagelist.SafeFeaturedPackage;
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

/**
 * J46: the featured bundle list shows the bundles the server returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeaturedPackageActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both static context holders are set before any activity is built, since the screen is
        // created after setUp returns.
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // The route is built on this test's server and undone in tearDown, so each test talks only
        // to the server it created.
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void bundlesFromTheServerAreListed() throws Exception {
        // The answer must be set before the activity is built, because the request can go out
        // during setup(); the two bundles come back in this order.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"id\":3,\"title\":\"国学套装\",\"saleCount\":10,\"savePrice\":50},"
                + "{\"id\":4,\"title\":\"历史套装\",\"saleCount\":2,\"savePrice\":20}]}}";
        FeaturedPackageActivity activity = Robolectric.buildActivity(FeaturedPackageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills only after the response arrives, so the test waits for an adapter with
        // exactly two items instead of checking right after setup.
        LocalHttpServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Index 0 is the first bundle of the answer (id 3), so its title and savePrice of 50 are
        // expected unchanged.
        SafeFeaturedPackage first = (SafeFeaturedPackage) ((BaseListAdapter) list.getAdapter()).getItems().get(0);
        assertEquals("国学套装", first.getTitle());
        assertEquals(50, first.getSavePrice());
    }
}
