/*
 * Checks the activity list screen. The local server returns two campaigns with status 1 and status
 * 2. The test waits until the RecyclerView's adapter holds both, then lays the list out by hand so
 * row holders exist. It then clicks each row's content view. A click on the status-2 row is
 * expected to start nothing. A click on the status-1 row is expected to start ShareWebviewActivity
 * with that item's url as the WEB_URL extra.
 */
package com.alvalia.kt.ktandroid.aui.activitylist;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J85: the activity centre lists the campaigns; a running one opens its H5 page, an ended one does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityListActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // Routing is in place before the activity is built, so its first list request reaches the
        // local server.
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void aRunningCampaignOpensItsPageAndAnEndedOneDoesNot() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"title\":\"读书节\",\"url\":\"http://127.0.0.1/fest.html\",\"status\":1},"
                + "{\"title\":\"旧活动\",\"url\":\"http://127.0.0.1/old.html\",\"status\":2}]}}";
        ActivityListActivity activity = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The condition waits for the adapter to be attached and filled from the server answer,
        // with exactly the two items sent.
        LocalHttpServer.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A fixed measure and layout make the RecyclerView bind holders for its rows, so
        // findViewHolderForAdapterPosition has a holder to return; 1080 by 4000 px gives the two
        // rows room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // The ended campaign is clicked first. getNextStartedActivity removes the intent it
        // returns, so a null here cannot be confused with the later start.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the item's url unchanged.
        assertEquals("http://127.0.0.1/fest.html", started.getStringExtra("WEB_URL"));
    }
}
