/*
 * Stores two DownloadModel rows through greenDAO, one of them marked hidden, and serves a
 * lesson-info answer that covers only L1. It then calls refreshDownloads on a
 * DownloadPresenterImpl whose callback records each list passed to onDownloadDataSuccess. setUp
 * binds DownloadService the way the dialog test does and routes requests to the local server;
 * tearDown restores the route and stops the server.
 */
package com.alvalia.kt.ktandroid.aui.download.logic;

import android.app.Application;
import android.content.ComponentName;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadDataCallback;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J69: the downloads page lists the stored downloads that are not hidden, and fills in the lesson
 * names and posters it lacks from the server. DownloadService is bound as DownloadManager binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPresenterImplTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service's binder is handed to any bind to its component, so DownloadManager binds to
        // this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void visibleDownloadsGetTheirMissingLessonInfo() throws Exception {
        DownloadModelDao dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        // In the hidden row, the two strings after the lesson id hold 旧课 and poster; a1 leaves
        // them empty, so any name and poster it shows later came from the server.
        dao.insert(new DownloadModel("a1", "第一章", "http://cdn/a1.mp3", "p", 10, true, "L1", "", "", 1));
        DownloadModel hidden = new DownloadModel("a2", "第二章", "http://cdn/a2.mp3", "p", 10, true, "L2", "旧课", "poster", 2);
        // The flag is set before insert, so the row is stored as hidden.
        hidden.isHide = true;
        dao.insert(hidden);
        // The answer describes only L1, the lesson of the visible row.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":["
                + "{\"lessonId\":\"L1\",\"lessonTitle\":\"新课\",\"poster\":\"http://img/1.png\"}]}}";

        List<List<DownloadModel>> shown = new ArrayList<>();
        // Only the success callback records; the other callbacks are no-ops.
        new DownloadPresenterImpl(new DownloadDataCallback() {
            public void loadDownloadData() {
            }

            public void onDownloadDataStart() {
            }

            public void onDownloadDataSuccess(List<DownloadModel> data) {
                shown.add(data);
            }

            public void refreshDownloadData(List<DownloadModel> data) {
            }
        }).refreshDownloads();
        LocalHttpServer.waitFor(() -> shown.size() == 1);

        // The request asked for the visible row's lesson id.
        assertTrue(server.body, server.body.contains("L1"));
        // Only one row is listed: the hidden a2 is left out.
        assertEquals(1, shown.get(0).size());
        assertEquals("a1", shown.get(0).get(0).articleId);
        // The lesson name and poster were filled in from the server's answer.
        assertEquals("新课", shown.get(0).get(0).getLessonName());
        assertEquals("http://img/1.png", shown.get(0).get(0).getLessonPoster());
    }
}
