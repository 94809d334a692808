/*
 * Exercises TaskExecutor against a local JDK HttpServer whose answer depends on the request path,
 * using SDHttpRequest subclasses as tasks. Each test creates an Outcome callback and wraps the
 * requests in TaskPair, with HttpResult::getState as the function that picks the value to store.
 * It then executes and spins the main looper until Outcome records an ending callback. The tests
 * expect three things. Results are keyed by task class name. One unparsable answer turns the run
 * into onException with no result map. A TaskListener3 learns of a server error code through
 * onTaskFailure instead of onTaskComplete.
 */
package com.alvalia.kt.corelibrary.net.executor;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskExecutorTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets a fresh server on a new port.
     */
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // /a answers code 200, /b answers a server error code, anything else is not JSON
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/a") ? "{\"code\":\"200\"}"
                    : path.equals("/b") ? "{\"code\":\"E00000\",\"msg\":\"no\"}" : "oops";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // All three answers carry HTTP status 200, so the different outcomes come from the
            // body text alone.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // No executor is set, so exchanges are handled one at a time on the server's dispatcher
        // thread.
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void resultsAreKeyedByTaskClass_andTheTasksOwnListenerStillRuns() throws Exception {
        // A one-element array lets the anonymous listener change a count that the test can read,
        // since captured locals must be effectively final.
        int[] ownCalls = new int[1];
        TaskListener<HttpResult> own = new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                ownCalls[0]++;
            }

            @Override
            public void onCancel() {
            }
        };
        Outcome outcome = new Outcome();
        // Task A carries its own listener and task B has none, so the run also shows that a null
        // task listener is accepted next to the executor's callback.
        new TaskExecutor(outcome, new TaskPair<>(HttpResult::getState, new TaskA(context, own, url("/a"))),
                new TaskPair<>(HttpResult::getState, new TaskB(context, null, url("/b")))).execute();
        waitFor(outcome);

        assertTrue(outcome.started);
        // The stored value is what getState returned for that task's result; here that is the code
        // string from the body.
        assertEquals("200", outcome.results.get(TaskA.class.getName()));
        // a server error code still counts as a result
        assertEquals("E00000", outcome.results.get(TaskB.class.getName()));
        // Exactly one call: the task's own listener hears only about its own task, not about task
        // B.
        assertEquals(1, ownCalls[0]);
    }

    @Test
    public void aTaskWithoutResult_endsInOnException() throws Exception {
        Outcome outcome = new Outcome();
        // Task A gets valid JSON while task B gets the plain text "oops"; one unparsable answer is
        // enough to end the whole run in onException.
        new TaskExecutor(outcome, new TaskPair<>(HttpResult::getState, new TaskA(context, null, url("/a"))),
                new TaskPair<>(HttpResult::getState, new TaskB(context, null, url("/broken")))).execute();
        waitFor(outcome);

        // One exception in the list, matching the single task that failed.
        assertEquals(1, outcome.exceptions.size());
        // onSuccess was never called, so results keeps its initial null.
        assertEquals(null, outcome.results);
    }

    @Test
    public void aTaskListener3_getsOnTaskFailureForAServerErrorCode() throws Exception {
        String[] failure = new String[1];
        boolean[] completed = new boolean[1];
        TaskListener3<HttpResult> own = new TaskListener3<HttpResult>() {
            @Override
            public void onTaskFailure(String errMsg) {
                failure[0] = errMsg;
            }

            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                completed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        };
        Outcome outcome = new Outcome();
        // A single pair whose only listener is a TaskListener3, so the error code from /b can
        // reach onTaskFailure.
        new TaskExecutor(outcome, new TaskPair<>(HttpResult::getState, new TaskB(context, own, url("/b")))).execute();
        waitFor(outcome);

        // The failure text equals the body's msg field, and that task's onTaskComplete is not
        // called at all.
        assertEquals("no", failure[0]);
        assertFalse(completed[0]);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void waitFor(Outcome outcome) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!outcome.finished && System.currentTimeMillis() < end) {
            // Idling runs the messages queued on the main looper, which is where this test relies
            // on the executor's callbacks to arrive.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", outcome.finished);
    }

    /**
     * Records which callback ended the run. onSuccess, onError and onException all set finished,
     * while onStart does not, so waitFor stops on any ending callback.
     */
    static class Outcome implements TaskExecutor.Callback {
        boolean started;
        boolean finished;
        Map<String, Object> results;
        List<Exception> exceptions;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(Map<String, Object> resultSet) {
            results = resultSet;
            finished = true;
        }

        @Override
        public void onError() {
            finished = true;
        }

        @Override
        public void onException(List<Exception> exceptions) {
            this.exceptions = exceptions;
            finished = true;
        }
    }

    /**
     * A request that sends no parameters and returns the whole URL it was given from getPath.
     */
    static class TaskA extends SDHttpRequest<HttpResult> {
        private final String url;

        TaskA(Context context, TaskListener<HttpResult> listener, String url) {
            super(context, listener, HttpResult.class);
            this.url = url;
        }

        @Override
        protected void addParam(List<AbNameValuePair> params) {
        }

        @Override
        protected String getPath() {
            return url;
        }
    }

    /**
     * Adds nothing to TaskA except a distinct class name, which gives it its own key in the result
     * map.
     */
    static class TaskB extends TaskA {
        TaskB(Context context, TaskListener<HttpResult> listener, String url) {
            super(context, listener, url);
        }
    }
}
