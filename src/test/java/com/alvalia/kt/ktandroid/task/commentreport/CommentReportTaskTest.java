/*
 * Robolectric test that the comment report task POSTs its opinion map to a local HTTP server, with
 * empty values dropped. setUp starts the server and routes the client to it; tearDown restores the
 * route before stopping the server. The listener records each result, and the test waits for one
 * before reading the captured method and body.
 */
package com.alvalia.kt.ktandroid.task.commentreport;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.corelibrary.net.TaskListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J72: a report is POSTed with its reasons and the reported content; empty fields are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReportTaskTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void theReportIsPostedWithoutItsEmptyFields() throws Exception {
        // Canned answer from the server; the last assertion expects the parsed result to report
        // success with it.
        server.response = "{\"code\":\"A00000\"}";
        Map<String, String> opinion = new LinkedHashMap<>();
        opinion.put("opinion", "这条评论含有辱骂他人的内容");
        opinion.put("type", "2,0");
        opinion.put("contentId", "c9");
        opinion.put("reportedUserId", "77");
        // mobile is empty, so it must not appear in the body at all.
        opinion.put("mobile", "");
        List<HttpResult> results = new ArrayList<>();
        new CommentReportTask(RuntimeEnvironment.getApplication(), new TaskListener<HttpResult>() {
            public void onTaskStart(TaskListener<HttpResult> task) {
            }

            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                results.add(result);
            }

            public void onCancel() {
            }
        }, HttpResult.class, opinion).execute();
        // Blocks until the listener has recorded one result, after which the server holds the
        // request.
        LocalHttpServer.waitFor(() -> results.size() == 1);

        // The body is decoded first so that 2,0 matches, rather than its percent-encoded form
        // 2%2C0.
        String body = URLDecoder.decode(server.body, "UTF-8");
        System.out.println("report body: " + body);
        assertEquals("POST", server.method);
        assertTrue(body, body.contains("2,0") && body.contains("c9") && body.contains("77"));
        // Checking for the key name also catches an empty mobile= pair.
        assertFalse(body, body.contains("mobile"));
        assertTrue(results.get(0).isSuccess());
    }
}
