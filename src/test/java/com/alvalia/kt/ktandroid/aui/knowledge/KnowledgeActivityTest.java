/*
 * Tests the knowledge home against the local server, with a RequestUtilRoute created in setUp and
 * restored first in tearDown. The first test returns three channels, launches with label_id c2,
 * and waits until the pager has three pages. It then expects page 1, the c2 channel, even though
 * c1 carries isFirstShow. The second test recreates the activity and expects exactly one
 * KnowledgeFragment.
 */
package com.alvalia.kt.ktandroid.aui.knowledge;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * J49: the knowledge home shows one tab per channel and opens on the label it was launched for.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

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
        retrofitRoute = new RequestUtilRoute();
    }

    @After
    public void tearDown() throws Exception {
        // Restores in the reverse order of setup: both routes first, then the server is stopped.
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void opensOnTheLaunchedLabelsChannel() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"channelId\":\"c1\",\"channelName\":\"推荐\",\"isFirstShow\":true},"
                + "{\"channelId\":\"c2\",\"channelName\":\"职场\"},"
                + "{\"channelId\":\"c3\",\"channelName\":\"亲子\"}]}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class)
                .putExtra("label_id", "c2");
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_knowledge);
        // The pager adapter is set only after the reply is handled, so its presence and page count
        // are polled.
        LocalHttpServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        // c2 is second in the reply, so the page index is 1; the launch label wins over c1's
        // isFirstShow flag.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rotatingKeepsOneKnowledgePage() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"channelId\":\"c1\",\"channelName\":\"推荐\",\"isFirstShow\":true}]}}";
        // No label extra is passed here; only the page count after recreation matters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class);
        ActivityController<KnowledgeActivity> controller = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup();
        // recreate destroys the activity and builds it again from saved state, and the fragment
        // manager restores its fragments, so a page added again on create would give two.
        controller.recreate();

        // Only KnowledgeFragment instances are counted, because the fragment manager may hold
        // fragments of other kinds.
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KnowledgeFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
