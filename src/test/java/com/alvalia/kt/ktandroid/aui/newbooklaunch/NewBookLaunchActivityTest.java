/*
 * Opens the new-book page under Robolectric against a local server that returns three books, and
 * checks that both the card list and the vertical list receive all three. The local server route
 * and a RequestUtilRoute are both set up, and tearDown undoes them in reverse order before it
 * stops the server.
 */
package com.alvalia.kt.ktandroid.aui.newbooklaunch;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;

/** J32: the new releases page (jump 66) shows the server's new books as cards and as a list. */
@RunWith(RobolectricTestRunner.class)
public class NewBookLaunchActivityTest {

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
    public void newBooksAreShownAsCardsAndList() throws Exception {
        // Three books with lessonIds 1, 2 and 3; the page counter then reads "1/3", the first card
        // of three.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"list\":["
                + "{\"lessonId\":1,\"title\":\"一\"},{\"lessonId\":2,\"title\":\"二\"},{\"lessonId\":3,\"title\":\"三\"}]}}}";
        NewBookLaunchActivity activity = Robolectric.buildActivity(NewBookLaunchActivity.class).setup().get();
        TextView counter = activity.findViewById(R.id.tv_current_count);
        // The counter only changes once the reply is applied, so it serves as the signal to wait
        // on before the adapters are read.
        LocalHttpServer.waitFor(() -> "1/3".contentEquals(counter.getText()));

        RecyclerView cards = activity.findViewById(R.id.recycle_book_launch_card);
        RecyclerView rows = activity.findViewById(R.id.recycle_book_launch_vertical);
        // Both adapters hold the full list of three, so the cards and the rows come from the same
        // reply.
        assertEquals(3, ((NewBookLaunchCardAdapter) cards.getAdapter()).getData().size());
        assertEquals(3, ((NewBookLaunchVerticalAdapter) rows.getAdapter()).getData().size());
    }
}
