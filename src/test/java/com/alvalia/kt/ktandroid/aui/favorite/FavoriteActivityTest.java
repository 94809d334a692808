/*
 * Checks that the liked-content screen shows its own empty-list hint when the server returns an
 * empty list. setUp points the app's static context fields and AppContextHolder at the Robolectric
 * application, starts a local server and routes requests to it. tearDown undoes the routing and
 * stops the server. The test polls shownText over the window's whole view tree until the hint is
 * visible.
 */
package com.alvalia.kt.ktandroid.aui.favorite;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * J74: "my likes" asks the server for the liked feed and, when it is empty, says so and offers to discover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        // The test runs with a plain Application, so the app's static context holders are filled
        // by hand before any activity is built.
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
    public void anEmptyLikedFeedShowsItsOwnHint() throws Exception {
        // An empty information array is the case under test: nothing to list.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":[]}}";
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The hint appears only after the reply is handled, so the check is polled rather than
        // asserted once.
        LocalHttpServer.waitFor(() -> shownText(root, "你还没有点赞的内容，快去发现吧~"));
    }

    /**
     * Depth-first search that returns true only for a TextView whose text equals the wanted text
     * exactly. The search stops at any view that is not VISIBLE, so a matching TextView under a
     * GONE parent gives false. contentEquals compares as a CharSequence, so styled text still
     * matches.
     */
    private static boolean shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
