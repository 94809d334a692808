/*
 * Wraps the video-detail presenter's callback so that each call is recorded as a string made of
 * the event name and the task id, and the completed result is kept. The tests can then check both
 * the order of the calls and the data. Each test sets the reply, calls loadVideoDetails with
 * articleId 9 and waits for two entries, the start and one outcome.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter.impl;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.pinterestvideo.SafeVideoBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J42: the vertical video's detail (play address, author) is fetched and handed on; a reply
 * without the video reports a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDetailPresenterImplTest {

    /**
     * Entries look like "start videoDetails" or "complete videoDetails", in the order the
     * callbacks ran.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Typed Object because the callback is TaskCallback<Object>; the first test casts it to
     * SafeVideoBean.
     */
    private Object received;
    private VideoDetailPresenterImpl presenter;
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // A new presenter is built for each test, with a callback bound to that test's list and
        // field.
        presenter = new VideoDetailPresenterImpl(new TaskCallback<Object>() {
            @Override
            public void onTaskStart(String id) {
                calls.add("start " + id);
            }

            @Override
            public void onTaskComplete(String id, Object result) {
                calls.add("complete " + id);
                received = result;
            }

            @Override
            public void onTaskFailure(String id, String msg) {
                calls.add("failure " + id);
            }

            @Override
            public void onCancel(String id) {
                calls.add("cancel " + id);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void videoDetailIsFetchedAndHandedOn() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"title\":\"一分钟读史\","
                + "\"videoUrl\":\"http://v.example/1.mp4\",\"groupNickName\":\"阿青\"}}}";

        presenter.loadVideoDetails(RuntimeEnvironment.getApplication(), Collections.singletonMap("articleId", "9"));
        // Two entries means the start and exactly one outcome have both been reported.
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("start videoDetails", "complete videoDetails"), calls);
        // The articleId from the parameter map must reach the JSON body as the string "9".
        assertTrue(server.body, server.body.contains("\"articleId\":\"9\""));
        SafeVideoBean video = (SafeVideoBean) received;
        assertEquals("http://v.example/1.mp4", video.getVideoUrl());
        assertEquals("阿青", video.getGroupNickName());
    }

    @Test
    public void aReplyWithoutTheVideoIsAFailure() throws Exception {
        // A success code whose data has no information object; the presenter must report failure,
        // not completion.
        server.response = "{\"code\":\"A00000\",\"data\":{}}";

        presenter.loadVideoDetails(RuntimeEnvironment.getApplication(), Collections.singletonMap("articleId", "9"));
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        // The start still comes first, and failure takes the place of complete.
        assertEquals(Arrays.asList("start videoDetails", "failure videoDetails"), calls);
    }
}
