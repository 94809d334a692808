/*
 * Opens the book-list detail screen for book 42 with a local server answering a two-book list,
 * then waits for the recycler view's adapter to hold both books. The intent extra "bookID" is how
 * the screen gets the list to load.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** J31: a book list (jumps 65/69) shows the list's books. */
@RunWith(RobolectricTestRunner.class)
public class BookListDetailActivityTest {

    /**
     * Fake server and the route that points the app's requests at it, created fresh for every
     * test.
     */
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        // Undo the routing first, then stop the server.
        route.restore();
        server.stop();
    }

    @Test
    public void showsTheBooksOfTheList() throws Exception {
        // The answer nests the books under `relationAudioBook.lessonList`, with two entries whose
        // only field is `bookInfoBean.title`.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"id\":42,\"title\":\"秋日书单\",\"type\":1,"
                + "\"relationAudioBook\":{\"totalCount\":2,\"lessonList\":[{\"bookInfoBean\":{\"title\":\"书一\"}},"
                + "{\"bookInfoBean\":{\"title\":\"书二\"}}]}}}}";
        // The id is put in as a long (42L); the extra is looked up as a long under "bookID".
        Intent intent = new Intent().putExtra("bookID", 42L);
        BookListDetailActivity activity = Robolectric.buildActivity(BookListDetailActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // No separate assertion follows: the check is that the adapter exists and reaches exactly
        // two items while `waitFor` polls.
        LocalHttpServer.waitFor(() -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
    }
}
