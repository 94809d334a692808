/*
 * Tests EbookPresenter.reportReadProgress with an EbookState. The presenter is built with a
 * TaskCallback that records completions and failures by task id, and the local server answers
 * every request with code "200". The tests check the JSON fields sent, how lastReportTime moves in
 * seconds, the two cases that send nothing, and the EbookProgressModel that is filled before the
 * upload finishes.
 */
package com.alvalia.kt.ktandroid.aui.ebook.presenter;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.ebook.EbookState;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.epub.act.EbookProgressModel;
import com.alvalia.kt.util.util.AppContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J38: while reading, each report sends the book, the chapter, the position and the seconds read
 * since the last report; nothing is sent before a chapter is chosen or without a chapter path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EbookPresenterTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Holds "complete <id>" or "failure <id>" entries; start and cancel are not recorded.
     */
    private final List<String> calls = new ArrayList<>();
    private EbookPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // The answer is set before the route is installed, so the first request already gets it;
        // the tests treat code "200" as success by waiting for a completion.
        server.response = "{\"code\":\"200\"}";
        route = new LocalServerRoute(server);
        presenter = new EbookPresenter(new TaskCallback<Object>() {
            public void onTaskStart(String id) {
            }

            public void onTaskComplete(String id, Object result) {
                calls.add("complete " + id);
            }

            public void onTaskFailure(String id, String msg) {
                calls.add("failure " + id);
            }

            public void onCancel(String id) {
            }
        }, null);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void reportSendsBookChapterPositionAndSecondsSinceTheLastReport() throws Exception {
        EbookState state = new EbookState();
        // A totalPages above zero counts as a chosen chapter; the second test uses 0 for the
        // opposite case.
        state.totalPages = 2;
        state.ebookId = "book-1";
        state.epubHref = "OEBPS/chapter3.xhtml";
        state.pageStartPosition = 1200;
        // lastReportTime is in seconds, so this puts the previous report 90 seconds ago.
        long lastReport = System.currentTimeMillis() / 1000 - 90;
        state.lastReportTime = lastReport;

        presenter.reportReadProgress(RuntimeEnvironment.getApplication(), state, null);
        // The upload's task id is "uploadReadProgress".
        LocalHttpServer.waitFor(() -> calls.contains("complete uploadReadProgress"));

        JSONObject sent = new JSONObject(server.body);
        assertEquals("book-1", sent.getString("lessonId"));
        assertEquals("OEBPS/chapter3.xhtml", sent.getString("epubHref"));
        // pageStartPosition 1200 is sent as the string word "1200".
        assertEquals("1200", sent.getString("word"));
        long seconds = Long.parseLong(sent.getString("readTimeLength"));
        // From a previous report 90 seconds back, the elapsed whole seconds land between 90 and
        // 92, allowing for second boundaries and the time taken by the call.
        assertTrue(seconds >= 90 && seconds <= 92);
        // the next report counts from now
        assertTrue(state.lastReportTime >= lastReport + 90);
    }

    @Test
    public void noReportBeforeAChapterIsChosenOrWithoutAChapterPath() throws Exception {
        EbookState state = new EbookState();
        // Zero pages means no chapter has been chosen, so nothing is sent.
        state.totalPages = 0;
        state.ebookId = "book-1";
        state.epubHref = "OEBPS/chapter3.xhtml";
        // 1000 seconds is far in the past, so any reset moves lastReportTime above it.
        state.lastReportTime = 1000;
        presenter.reportReadProgress(RuntimeEnvironment.getApplication(), state, null);
        // the time keeps adding up until a chapter is chosen
        assertEquals(1000, state.lastReportTime);

        // A chapter is now chosen but its path is empty, so again nothing is sent.
        state.totalPages = 1;
        state.epubHref = "";
        presenter.reportReadProgress(RuntimeEnvironment.getApplication(), state, null);
        // the span is dropped: the clock restarts although nothing is sent
        assertTrue(state.lastReportTime > 1000);

        // There is no event to wait for when nothing is sent, so the test pauses 200 ms to give
        // any stray request time to arrive before counting.
        Thread.sleep(200);
        // No request arrived and neither callback fired in either case.
        assertEquals(0, server.requests.get());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theReportFillsTheReadersProgressKeptForAFailedUpload() throws Exception {
        EbookState state = new EbookState();
        state.totalPages = 2;
        state.ebookId = "book-1";
        state.epubHref = "OEBPS/chapter3.xhtml";
        state.pageStartPosition = 1200;
        state.lastReportTime = System.currentTimeMillis() / 1000 - 30;
        // The model is filled inside reportReadProgress before it returns, so the assertions below
        // run before the upload completes.
        EbookProgressModel kept = new EbookProgressModel();
        presenter.reportReadProgress(RuntimeEnvironment.getApplication(), state, kept);
        assertEquals("book-1", kept.lessonId);
        assertEquals("OEBPS/chapter3.xhtml", kept.epubHref);
        assertEquals("1200", kept.word);
        // The test still waits for the upload to complete before it ends.
        LocalHttpServer.waitFor(() -> calls.contains("complete uploadReadProgress"));
    }
}
