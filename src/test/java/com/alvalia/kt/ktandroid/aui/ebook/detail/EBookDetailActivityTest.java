/*
 * The first test launches EBookDetailActivity for book id 42 against a local server and waits for
 * the header title and the scroll content to show. The second tests AudioBookSpreadView on its own
 * in a plain activity: after setWebContent it checks the toggle text, feeds heights to resize from
 * a separate thread, and expects a tap to flip the toggle. Journey.waitFor and
 * LocalHttpServer.waitFor let the assertions wait for text set after asynchronous work.
 */
package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.journey.Journey;
import com.alvalia.kt.ktandroid.widget.AudioBookSpreadView;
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
import static org.junit.Assert.assertNull;

/**
 * J37: the ebook detail page shows the book the server describes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBookDetailActivityTest {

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
    public void theBookFromTheServerIsShown() throws Exception {
        // the detail, recommendation and group-buying requests all get this answer
        server.response = "{\"code\":\"200\",\"data\":{\"information\":{\"lessonId\":42,"
                + "\"title\":\"人类简史\",\"authorName\":\"赫拉利\",\"lessonPrice\":0,\"lessonStatus\":1}}}";
        // The book id travels as the string extra "42", matching lessonId 42 in the answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookDetailActivity.class)
                .putExtra(EBookDetailActivity.FLAG_BOOK_ID, "42");
        EBookDetailActivity activity = Robolectric.buildActivity(EBookDetailActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv__layout_ebook_detail_header_title);
        // getText returns a CharSequence, so contentEquals compares it with the expected title.
        LocalHttpServer.waitFor(() -> "人类简史".contentEquals(title.getText()));
        // The scroll content is visible once the book has loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_activity_new_audio).getVisibility());
    }

    @Test
    public void anIntroductionReportedTallerThroughTheScriptBridgeCanBeExpanded() throws Exception {
        // A bare Activity hosts the view, so no network request is involved.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AudioBookSpreadView intro = new AudioBookSpreadView(page);
        page.setContentView(intro);
        TextView toggle = intro.findViewById(R.id.iv_bottom);
        intro.setWebContent("<p>人类简史</p>");
        // After the content is set, the toggle reads 展开全部.
        Journey.waitFor(() -> "展开全部".contentEquals(toggle.getText()));

        // the page reports its height on the bridge's own thread: short content first, then long
        Throwable[] failure = new Throwable[1];
        // A Throwable thrown on another thread does not fail the test by itself, so it is caught
        // into failure and asserted on after join.
        Thread bridge = new Thread(() -> {
            try {
                // 20 is reported first and 400 second, which matches the short-then-long order
                // described above.
                intro.resize(20);
                intro.resize(400);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridge.start();
        // join waits for the thread to finish, so failure[0] is read only after the thread has
        // written it.
        bridge.join();
        assertNull(failure[0]);

        // Tapping the parent switches the toggle to 收起.
        Journey.tap(intro.findViewById(R.id.rl_parent));
        Journey.waitFor(() -> "收起".contentEquals(toggle.getText()));
    }
}
