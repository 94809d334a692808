/*
 * Checks the quiz result screen against a canned server answer that holds a description, tags, a
 * remaining time and two lessons, and checks the standalone label item view. The activity test
 * routes the shared OkHttp client to the local server and builds the activity. It polls until the
 * label TextView shows the description, expects the book list to hold at least two items, and then
 * destroys the activity. The label item test needs no server.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * J78: the quiz result page shows the user's label and the recommended books.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerRltActivityTest {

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
    public void theResultShowsTheLabelAndRecommendedBooks() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"resultDesc\":\"理性探索者\","
                + "\"resultTags\":[\"好奇\",\"专注\"],\"remainTime\":3600,"
                + "\"lessonList\":[{\"lessonId\":\"11\",\"lessonType\":3,\"title\":\"人类简史\"},"
                + "{\"lessonId\":\"12\",\"lessonType\":4,\"title\":\"三体\"}]}}}";
        // The controller is kept so the activity can be destroyed at the end of the test.
        ActivityController<AnswerRltActivity> controller = Robolectric.buildActivity(AnswerRltActivity.class).setup();
        AnswerRltActivity activity = controller.get();
        TextView label = activity.findViewById(R.id.tv_my_lable);
        LocalHttpServer.waitFor(() -> {
            // This extra idle runs queued main-looper work before every check of the label, not
            // only between sleeps.
            ShadowLooper.idleMainLooper();
            return "理性探索者".contentEquals(label.getText());
        });
        RecyclerView books = activity.findViewById(R.id.recycler_item_book_list);
        // The check allows more rows than the two lessons in the answer.
        assertEquals(true, books.getAdapter().getItemCount() >= 2);
        // Ends the activity's lifecycle inside the test, before tearDown restores the client and
        // stops the server.
        controller.destroy();
    }

    @Test
    public void aLabelItemShowsItsLabel() {
        // Built straight from the application context, with no activity or server involved.
        AnswerRltLableItem item = new AnswerRltLableItem(RuntimeEnvironment.getApplication());
        item.setParam("好奇");
        // setParam is expected to place its text in the item's first child, read here as a
        // TextView.
        assertEquals("好奇", ((TextView) item.getChildAt(0)).getText().toString());
    }
}
