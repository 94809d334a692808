/*
 * Launches EBookIdeaDetailActivity with idea id "a1" and serves one idea JSON. It waits until the
 * content text shows, then checks the quoted line, the nickname, the header title and the book
 * title.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas;

import android.app.Application;
import android.content.Intent;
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
 * J39: an idea's detail page fetches the idea and shows its text, the quoted line,
 * its author and its book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBookIdeaDetailActivityTest {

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

    /**
     * Reads the text of a view by id as a String; the cast fails if that view is not a TextView.
     */
    private String text(EBookIdeaDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theIdeaIsFetchedAndShown() throws Exception {
        // The nickname and book title sit in nested objects: user and ebook.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"content\":\"写得真好\","
                + "\"refContent\":\"满纸荒唐言\",\"user\":{\"userId\":5,\"nickName\":\"阿青\"},"
                + "\"interaction\":{\"likeCount\":3},\"ebook\":{\"title\":\"红楼梦\",\"ownerName\":\"曹雪芹\"}}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookIdeaDetailActivity.class)
                .putExtra(EBookIdeaDetailActivity.TAG_IDEA_ID, "a1");
        EBookIdeaDetailActivity activity = Robolectric.buildActivity(EBookIdeaDetailActivity.class, intent).setup().get();
        // Waits on the content text; once it shows, the fields from the same answer are checked.
        LocalHttpServer.waitFor(() -> "写得真好".equals(text(activity, R.id.tv_activity_ebook_idea_detail_content)));

        assertEquals("满纸荒唐言", text(activity, R.id.tv_activity_ebook_idea_detail_reference));
        assertEquals("阿青", text(activity, R.id.tv_activity_ebook_idea_detail_nickname));
        // The header title is the nickname followed by 的想法, so 阿青 gives 阿青的想法.
        assertEquals("阿青的想法", text(activity, R.id.tv_head_title));
        assertEquals("红楼梦", text(activity, R.id.tv_activity_ebook_idea_detail_book_title));
    }
}
