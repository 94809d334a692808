/*
 * Opens a user's follow-and-fans screen against the local server. listFans builds the intent for
 * user u9 with a page type, starts the activity and polls until the list adapter holds the
 * expected number of fans; both tests go through it. The first test checks that the request body
 * names u9. The second test loads 30 rows, scrolls far down, and expects the last child of the
 * page in fragment_container to be a shown ImageView.
 */
package com.alvalia.kt.ktandroid.aui.followandfans;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: a user's fans list asks the server for that user's fans and lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowAndFansActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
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
    public void theFansOfTheGivenUserAreListed() throws Exception {
        // Two fans that differ in isAttention, so the list must bind both followed and unfollowed
        // entries.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"userFansList\":["
                + "{\"userId\":\"f1\",\"nickName\":\"甲\",\"isAttention\":true},"
                + "{\"userId\":\"f2\",\"nickName\":\"乙\",\"isAttention\":false}]}}}";
        listFans(2);

        // The request body is JSON, and its userId must be the one passed in the intent, not a
        // fan's id.
        assertEquals("u9", new JSONObject(server.body).getString("userId"));
    }

    /**
     * Scrolled down a long list, the user is offered the button back to its top.
     */
    @Test
    public void aScrolledListShowsTheButtonBackToTheTop() throws Exception {
        // Builds 30 entries with a comma before each one except the first: i=0 gives
        // {"userId":"f0",...}, and i=1 gives ,{"userId":"f1",...}.
        StringBuilder fans = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            fans.append(i == 0 ? "" : ",").append("{\"userId\":\"f").append(i).append("\",\"nickName\":\"甲\"}");
        }
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"userFansList\":[" + fans + "]}}}";
        RecyclerView list = listFans(30);
        // 5000 pixels moves the list well past its first rows, which is the state the back-to-top
        // button reacts to.
        list.scrollBy(0, 5000);
        // Moves the main looper clock on by a second so scroll callbacks and anything they post
        // get to run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The page is taken as the first child of fragment_container, and the button as that
        // page's last child.
        ViewGroup page = (ViewGroup) ((ViewGroup) list.getRootView().findViewById(R.id.fragment_container)).getChildAt(0);
        View top = page.getChildAt(page.getChildCount() - 1);
        // isShown also requires every ancestor to be visible, so a button inside a hidden page
        // would fail.
        assertTrue(top instanceof ImageView && top.isShown());
    }

    /** Opens the fans list of user u9 and waits until it lists that many fans. */
    private RecyclerView listFans(int count) throws Exception {
        // The extras use string keys that the activity reads when it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class)
                .putExtra("USER_ID", "u9").putExtra("PAGE_TYPE", 3);
        FollowAndFansActivity activity = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is set and filled only after the reply arrives, so polling on its size waits
        // for the reply to be bound; the cast assumes a BaseListAdapter.
        LocalHttpServer.waitFor(() -> list.getAdapter() != null
                && ((BaseListAdapter<?>) list.getAdapter()).getItems().size() == count);
        return list;
    }
}
