/*
 * Adds an EbookListFragment built by newInstance to a FragmentActivity and serves two books. It
 * waits until the fragment's RecyclerView adapter holds two items, then checks how the second item
 * was mapped and which label and sort values were sent in the JSON body.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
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
 * J40: the ebook list asks for the chosen label and sort and lists the books returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EbookListFragmentTest {

    /**
     * Started in setUp and stopped in tearDown after route is restored.
     */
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
    public void booksOfTheLabelAreListed() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"lessonList\":["
                + "{\"lessonId\":101,\"title\":\"红楼梦\"},{\"lessonId\":102,\"title\":\"西游记\"}]}}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // "77" is sent as tagId, "1" as tagType, and the Iteminfo id "3" as sortType, as the
        // assertions below show.
        EbookListFragment fragment = EbookListFragment.newInstance("77", new Iteminfo("3", "推荐排序"), "1", false);
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getRecyclerView();
        // The adapter may still be null when the wait starts, so it is checked before the item
        // count.
        LocalHttpServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // lessonId 102 becomes the string bookId "102".
        BookInfo second = (BookInfo) ((BaseListAdapter) list.getAdapter()).getItems().get(1);
        assertEquals("102", second.bookId);
        assertEquals("西游记", second.title);
        JSONObject sent = new JSONObject(server.body);
        assertEquals("77", sent.getString("tagId"));
        assertEquals("1", sent.getString("tagType"));
        assertEquals("3", sent.getString("sortType"));
        // lessonType is sent as "3", although no argument above carries that value.
        assertEquals("3", sent.getString("lessonType"));
    }
}
