package com.alvalia.kt.ktandroid.aui.master;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.master.adapter.MasterAdapter;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J33: the reading-party list (jump 108) shows the server's masters and opens one on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MasterListActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    private RequestUtilRoute retrofitRoute;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        retrofitRoute = new RequestUtilRoute();
    }

    @After
    public void tearDown() throws Exception {
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void listShowsMastersAndOpensTheTappedOne() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"id\":11,\"title\":\"读书会一\",\"lessonDesc\":\"简介\"},{\"id\":12,\"title\":\"读书会二\"}]}}";
        MasterListActivity activity = Robolectric.buildActivity(MasterListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        LocalHttpServer.waitFor(() -> list.getAdapter() != null
                && ((MasterAdapter) list.getAdapter()).getData().size() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra(MasterDetailActivity.KEY_ID, 0));
    }
}
