/*
 * Checks that the audiobook library reads its filter groups from the server and then asks for
 * books using the first entry of each group. Two routes are set up, one on the local server and a
 * RequestUtilRoute, and teardown undoes them in reverse order before stopping the server. The test
 * passes once a request body carries all four first values.
 */
package com.alvalia.kt.ktandroid.aui.books;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J07: the audiobook library ("全部听书") reads its filter groups from the channel list and asks
 * for the books of the first entry of each group.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBooksAllActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * A second route for the RequestUtilRoute path, restored first in tearDown.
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

    @Test
    public void libraryAsksForTheBooksOfTheFirstFilters() throws Exception {
        // Four groups, sort, bookType, rights and channel, whose first values are 4, 2, 7 and 30.
        // The second entries, 5 and 31, must not be the ones chosen.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"tabTitle\":\"sort\",\"channelList\":[{\"name\":\"最热\",\"value\":4},{\"name\":\"最新\",\"value\":5}]},"
                + "{\"tabTitle\":\"bookType\",\"channelList\":[{\"name\":\"精读\",\"value\":2,\"title\":\"精读音频\"}]},"
                + "{\"tabTitle\":\"rights\",\"channelList\":[{\"name\":\"会员\",\"value\":7}]},"
                + "{\"tabTitle\":\"channel\",\"channelList\":[{\"name\":\"文学\",\"value\":30},{\"name\":\"历史\",\"value\":31}]}]}}";
        Robolectric.buildActivity(AudioBooksAllActivity.class).setup();

        // body stays null until a request arrives. The loop keeps polling until a single body
        // holds all four first values, each sent as a quoted string.
        LocalHttpServer.waitFor(() -> {
            String body = server.body;
            return body != null && body.contains("\"sort\":\"4\"") && body.contains("\"bookType\":\"2\"")
                    && body.contains("\"rights\":\"7\"") && body.contains("\"channel\":\"30\"");
        });
    }
}
