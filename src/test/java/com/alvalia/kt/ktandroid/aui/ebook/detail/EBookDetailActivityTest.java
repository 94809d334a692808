package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * J37: the ebook detail page shows the book the server describes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBookDetailActivityTest {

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
    public void theBookFromTheServerIsShown() throws Exception {
        // the detail, recommendation and group-buying requests all get this answer
        server.response = "{\"code\":\"200\",\"data\":{\"information\":{\"lessonId\":42,"
                + "\"title\":\"人类简史\",\"authorName\":\"赫拉利\",\"lessonPrice\":0,\"lessonStatus\":1}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookDetailActivity.class)
                .putExtra(EBookDetailActivity.FLAG_BOOK_ID, "42");
        EBookDetailActivity activity = Robolectric.buildActivity(EBookDetailActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv__layout_ebook_detail_header_title);
        LocalHttpServer.waitFor(() -> "人类简史".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_activity_new_audio).getVisibility());
    }
}
