/*
 * Loads one punch post by punch id, feed id and feed user id passed in the intent, and checks how
 * the screen renders the answer. The `open` helper builds the activity from those extras, and
 * `openShown` also waits until the post text appears. The tests check the day label and request
 * body, that a post lacking its punch does not navigate from the source row, and that a deletion
 * code reveals the deleted view.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J61: one punch post is loaded for its punch and feed and shown with its text and day.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCheckInEventDetailActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Routes the request helper's own client to the local server as well.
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
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    /**
     * The screen reads "PUNCH_ID" and "FEED_ID" as strings and "FEED_USER_ID" as a long.
     */
    private MemberCheckInEventDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberCheckInEventDetailActivity.class)
                .putExtra("PUNCH_ID", "p7").putExtra("FEED_ID", "f3").putExtra("FEED_USER_ID", 55L);
        return Robolectric.buildActivity(MemberCheckInEventDetailActivity.class, intent).setup().get();
    }

    /** Opens the post and waits until its words ("今天读完了第三章") are shown. */
    private MemberCheckInEventDetailActivity openShown() throws Exception {
        MemberCheckInEventDetailActivity activity = open();
        TextView content = activity.findViewById(R.id.tv_member_check_in_event_detail_content);
        // `getText` returns a `CharSequence`, so `contentEquals` compares its characters instead
        // of calling `equals` on a `String`.
        LocalHttpServer.waitFor(() -> "今天读完了第三章".contentEquals(content.getText()));
        return activity;
    }

    @Test
    public void thePostIsLoadedAndShown() throws Exception {
        // `sequence` 5 is the field the day label is built from.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"content\":\"今天读完了第三章\",\"sequence\":5,"
                + "\"likeCount\":2,\"commentCount\":0,\"userView\":{\"userId\":55,\"nickName\":\"小林\"}}}}";
        MemberCheckInEventDetailActivity activity = openShown();

        // The label is "DAY " followed by the sequence number.
        assertEquals("DAY 5", ((TextView) activity.findViewById(R.id.tv_member_check_in_event_detail_day)).getText().toString());
        // The request body must contain both ids from the intent.
        assertTrue(server.body, server.body.contains("p7") && server.body.contains("f3"));
    }

    @Test
    public void tappingTheSourceOfAPostWithoutItsPunchOpensNothing() throws Exception {
        // Same post but with no punch data in the answer, and without the like and comment counts.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"content\":\"今天读完了第三章\",\"sequence\":5,"
                + "\"userView\":{\"userId\":55,\"nickName\":\"小林\"}}}}";
        MemberCheckInEventDetailActivity activity = openShown();

        activity.findViewById(R.id.ll_member_check_in_event_detail_source).performClick();
        // With no punch to open, tapping the source row must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDeletedPostShowsTheDeletedView() throws Exception {
        // Code "P100010" is the answer that must switch the screen to its deleted view.
        server.response = "{\"code\":\"P100010\",\"msg\":\"已删除\"}";
        MemberCheckInEventDetailActivity activity = open();
        View deleted = activity.findViewById(R.id.ll_deleted);
        // The test ends once the deleted view becomes visible.
        LocalHttpServer.waitFor(() -> deleted.getVisibility() == View.VISIBLE);
    }
}
