/*
 * Opens the reading-party list against a local server and checks two things: tapping a row starts
 * the detail screen with that row's id, and a failed next page can be retried from the footer. The
 * `open` helper builds the activity and waits until the adapter holds the expected number of rows.
 * Both HTTP routing helpers are installed per test, and the test always lays out the recycler view
 * before looking up view holders.
 */
package com.alvalia.kt.ktandroid.aui.master;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.master.adapter.MasterAdapter;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: the reading-party list (jump 108) shows the server's masters and opens one on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MasterListActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * A second route for the request helper's own client, so its calls also reach the local
     * server.
     */
    private RequestUtilRoute retrofitRoute;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        retrofitRoute = new RequestUtilRoute();
    }

    @After
    public void tearDown() throws Exception {
        // Routes are undone in reverse order of setup, and the server is stopped last.
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void listShowsMastersAndOpensTheTappedOne() throws Exception {
        // Two masters; only the first has a description, so a row with a missing field must still
        // load.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"id\":11,\"title\":\"读书会一\",\"lessonDesc\":\"简介\"},{\"id\":12,\"title\":\"读书会二\"}]}}";
        MasterListActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Without a measure and layout pass the recycler view creates no view holders, and the
        // position lookup would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row's id 11 is passed under `KEY_ID` as a long.
        assertEquals(11L, next.getLongExtra(MasterDetailActivity.KEY_ID, 0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() throws Exception {
        StringBuilder page = new StringBuilder("{\"code\":\"A00000\",\"data\":{\"information\":[");
        // Twenty rows fill the first page, so the list treats more as possibly available and asks
        // for another page.
        for (int i = 1; i <= 20; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"读书会\"}");
        }
        server.response = page.append("]}}").toString();
        // `open(20)` returns only after all 20 first-page rows are in the adapter.
        RecyclerView list = open(20).findViewById(R.id.recycler_view);

        // the second page fails: scrolling to the footer asks for it, and the footer then offers a retry
        server.response = "{\"code\":\"E00001\",\"message\":\"出错\"}";
        MasterAdapter adapter = (MasterAdapter) list.getAdapter();
        list.measure(0, 0);
        // A layout tall enough for every row also lays out the load-more footer, and that triggers
        // the next-page request.
        list.layout(0, 0, 480, 100000);
        // Wait until the footer has switched to its failed state.
        LocalHttpServer.waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Lay out again so the footer at position 20, right after the twenty rows, is bound in its
        // retry state.
        list.layout(0, 0, 480, 100000);
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        // Three requests: the first page, the failed page and the retry.
        LocalHttpServer.waitFor(() -> server.requests.get() == 3);
        // The retry's body carries `pageNo` "1".
        assertTrue(server.body, server.body.contains("\"pageNo\":\"1\""));
    }

    /** Opens the list on the server's current answer, once it shows the given number of masters. */
    private MasterListActivity open(int masters) throws InterruptedException {
        // Fully set up, so the activity has already sent its first request.
        MasterListActivity activity = Robolectric.buildActivity(MasterListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        LocalHttpServer.waitFor(() -> list.getAdapter() != null
                && ((MasterAdapter) list.getAdapter()).getData().size() == masters);
        return activity;
    }
}
