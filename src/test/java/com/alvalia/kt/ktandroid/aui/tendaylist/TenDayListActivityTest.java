/*
 * Runs TenDayListActivity against a LocalHttpServer through LocalServerRoute. It checks the listed
 * periods, the paging fields of the request body, and that an empty answer leaves the adapter
 * empty and hides the scrollable container. @Config substitutes a plain Application, so the static
 * contexts are set by hand.
 */
package com.alvalia.kt.ktandroid.aui.tendaylist;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.json.JSONObject;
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
 * J35: the "ten days, one book" list shows the periods the server returns; an empty answer hides
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TenDayListActivityTest {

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
    public void periodsFromTheServerAreListed() throws Exception {
        server.response = "{\"code\":\"200\",\"data\":{\"information\":["
                + "{\"tenBookId\":1,\"title\":\"第一期\",\"beginDate\":\"1.1\",\"endDate\":\"1.10\"},"
                + "{\"tenBookId\":2,\"title\":\"第二期\",\"beginDate\":\"1.11\",\"endDate\":\"1.20\"}]}}";
        TenDayListActivity activity = Robolectric.buildActivity(TenDayListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until both answered periods are in the adapter, since the request completes off
        // the main thread.
        LocalHttpServer.waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollable_content_container).getVisibility());
        // server.body is the body the server received, parsed as JSON. The list is asked for from
        // page "0" with a page size of "100", both sent as strings.
        JSONObject sent = new JSONObject(server.body);
        assertEquals("0", sent.getString("pageNum"));
        assertEquals("100", sent.getString("pageCount"));
    }

    @Test
    public void anEmptyAnswerHidesTheList() throws Exception {
        server.response = "{\"code\":\"200\",\"data\":{\"information\":[]}}";
        // The request count taken first makes the wait require a request from this activity. A
        // GONE container alone could be the screen's state before any answer arrived.
        int before = server.requests.get();
        TenDayListActivity activity = Robolectric.buildActivity(TenDayListActivity.class).setup().get();
        View refresh = activity.findViewById(R.id.scrollable_content_container);
        LocalHttpServer.waitFor(() -> server.requests.get() > before && refresh.getVisibility() == View.GONE);
        // After the empty answer the adapter holds no items at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
