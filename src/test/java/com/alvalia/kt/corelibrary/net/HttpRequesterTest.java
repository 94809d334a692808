/*
 * Runs SDHttpRequest end to end against a LocalHttpServer under Robolectric. EchoTask is a small
 * request that sends the given parameters to the given URL by GET or POST. Each listener class
 * records what its callbacks receive. Each test starts tasks and waits with
 * LocalHttpServer.waitFor until the expected callbacks have fired. It then checks what the server
 * saw and what the listener got. The request helper is static on SDHttpRequest, so tearDown resets
 * it to null and stops the server, keeping one test's setup out of the next.
 */
package com.alvalia.kt.corelibrary.net;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequesterTest {

    private LocalHttpServer server;
    /**
     * The application context, for requests not bound to an activity; the cancel test builds its
     * own activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        SDHttpRequest.setRequestHelper(null);
        server.stop();
    }

    @Test
    public void postSendsJsonWithHelperHeaderTimeAndSign_andParsesSuccess() throws Exception {
        // This helper adds header t and intercepts nothing.
        SDHttpRequest.setRequestHelper(new Helper(InterceptResult.createNoInterceptResult()));
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\"}";
        Recorder recorder = new Recorder();
        // Parameters are given as b then a, plus a list value; the body holds each by name, and
        // the list arrives as a two-element JSON array.
        new EchoTask(context, recorder, server.url("/api"), false,
                new AbNameValuePair("b", "2"), new AbNameValuePair("a", "1"),
                new AbNameValuePair("ids", Arrays.asList("x", "y"))).execute();
        LocalHttpServer.waitFor(() -> recorder.completes == 1);

        assertEquals("POST", server.method);
        assertEquals("token-1", server.header);
        JSONObject body = new JSONObject(server.body);
        assertEquals("1", body.getString("a"));
        assertEquals(2, body.getJSONArray("ids").length());
        // sign: the string values ordered by name (a, b, time), then the secret
        String time = body.getString("time");
        // The expected sign is the lower-case 32-digit hex MD5 made by md5 below, so the task must
        // format its digest the same way.
        assertEquals(md5("1" + "2" + time + "SIGN_SECRET_PLACEHOLDER"), body.getString("sign"));

        assertTrue(recorder.result.isSuccess());
        // getResultJson gives back the raw response text unchanged.
        assertEquals(server.response, recorder.result.getResultJson());
        assertNull(recorder.error);
    }

    @Test
    public void getSendsStringParamsAsQuery() throws Exception {
        Recorder recorder = new Recorder();
        // With isGetMethod true, the string parameter goes into the query string, not a body.
        new EchoTask(context, recorder, server.url("/api"), true, new AbNameValuePair("q", "x y")).execute();
        LocalHttpServer.waitFor(() -> recorder.completes == 1);

        assertEquals("GET", server.method);
        assertEquals("q=x y", server.query);
    }

    @Test
    public void serverErrorCode_givesResultWithSDException_andSimpleListenerGetsServerMessage() throws Exception {
        // This error comes in a status field instead of code; the result still reports
        // isRegisterAlready, and the listener gets an SDException.
        server.response = "{\"status\":\"E41000\",\"msg\":\"已注册\"}";
        Recorder recorder = new Recorder();
        new EchoTask(context, recorder, server.url("/api"), false).execute();
        LocalHttpServer.waitFor(() -> recorder.completes == 1);
        assertTrue(recorder.result.isRegisterAlready());
        assertTrue(recorder.error instanceof SDException);

        String[] failure = new String[1];
        // A SimpleTaskListener gets only the server's msg text through onFailed.
        new EchoTask(context, new Simple(failure), server.url("/api"), false).execute();
        LocalHttpServer.waitFor(() -> failure[0] != null);
        assertEquals("已注册", failure[0]);
    }

    @Test
    public void malformedBodyAndUnreachableServer_reachTheErrorPath() throws Exception {
        // Not JSON, so the task gives no result and a non-null error.
        server.response = "<html>";
        Recorder malformed = new Recorder();
        new EchoTask(context, malformed, server.url("/api"), false).execute();
        Recorder unreachable = new Recorder();
        new EchoTask(context, unreachable, LocalHttpServer.unreachableUrl(), false).execute();
        String[] failure = new String[1];
        // For an unreachable server, a SimpleTaskListener gets a fixed message instead of the
        // exception.
        new EchoTask(context, new Simple(failure), LocalHttpServer.unreachableUrl(), false).execute();
        // All three tasks run at once; waitFor returns once each has finished.
        LocalHttpServer.waitFor(() -> malformed.completes == 1 && unreachable.completes == 1 && failure[0] != null);

        assertNull(malformed.result);
        assertTrue(malformed.error != null);
        assertNull(unreachable.result);
        assertTrue(unreachable.error instanceof IOException);
        assertEquals("网络正在开小差，请稍后重试", failure[0]);
    }

    @Test
    public void taskListener3_getsFailureInsteadOfComplete() throws Exception {
        // On an error code, a TaskListener3 gets onTaskFailure with the server's msg. When the
        // server cannot be reached it gets the fixed message. In neither case is onTaskComplete
        // called.
        server.response = "{\"code\":\"E00000\",\"msg\":\"失败了\"}";
        Listener3 failed = new Listener3();
        new EchoTask(context, failed, server.url("/api"), false).execute();
        Listener3 offline = new Listener3();
        new EchoTask(context, offline, LocalHttpServer.unreachableUrl(), false).execute();
        LocalHttpServer.waitFor(() -> failed.failure != null && offline.failure != null);

        assertEquals("失败了", failed.failure);
        assertEquals("网络正在开小差，请稍后重试", offline.failure);
        assertEquals(0, failed.completes + offline.completes);

        // Code "200" counts as success, so onTaskComplete runs and onTaskFailure does not.
        server.response = "{\"code\":\"200\"}";
        Listener3 ok = new Listener3();
        new EchoTask(context, ok, server.url("/api"), false).execute();
        LocalHttpServer.waitFor(() -> ok.completes == 1);
        assertNull(ok.failure);
    }

    @Test
    public void interceptedResult_goesToTaskListener2OnIntercept() throws Exception {
        InterceptResult intercept = new InterceptResult();
        // With status 1 the helper's result counts as an interception. A TaskListener2 receives
        // that same instance in onIntercept, while a plain listener still gets onTaskComplete.
        intercept.status = 1;
        SDHttpRequest.setRequestHelper(new Helper(intercept));
        server.response = "{\"code\":\"B00002\"}";
        InterceptResult[] seen = new InterceptResult[1];
        Recorder plain = new Recorder();
        new EchoTask(context, new Listener2(seen), server.url("/api"), false).execute();
        new EchoTask(context, plain, server.url("/api"), false).execute();
        LocalHttpServer.waitFor(() -> seen[0] != null && plain.completes == 1);

        assertSame(intercept, seen[0]);
        // For the plain listener, this response makes the result report isLoginFail.
        assertTrue(plain.result.isLoginFail());
    }

    @Test
    public void cancellingAnActivitysRequests_reportsCancelAndDropsTheLateResponse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The latch is counted down only after the cancel, so both responses come later than it.
        server.hold = new CountDownLatch(1);
        Recorder bound = new Recorder();
        new EchoTask(activity, bound, server.url("/api"), false).execute();
        Recorder unbound = new Recorder();
        // execute(false) starts a request not tied to the activity, so cancelling the activity's
        // requests leaves it running to completion.
        new EchoTask(activity, unbound, server.url("/api"), false).execute(false);
        // Both requests have reached the server before the cancel.
        LocalHttpServer.waitFor(() -> server.requests.get() == 2);

        assertTrue(SDHttpRequest.isActivityHasRequesting(activity));
        SDHttpRequest.cancelActivityAllRequests(activity);
        assertFalse(SDHttpRequest.isActivityHasRequesting(activity));
        server.hold.countDown();
        LocalHttpServer.waitFor(() -> unbound.completes == 1);

        // The bound listener gets onCancel and no onTaskComplete, even though its response is
        // released afterwards.
        assertTrue(bound.canceled);
        assertEquals(0, bound.completes);
        assertFalse(unbound.canceled);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as a positive number, and %032x pads it with leading zeros to
        // 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * A request whose getPath returns the full server URL and whose method and parameters come
     * from the constructor.
     */
    static class EchoTask extends SDHttpRequest<HttpResult> {
        private final String url;
        private final boolean get;
        private final AbNameValuePair[] params;

        EchoTask(Context context, TaskListener<HttpResult> listener, String url, boolean get,
                 AbNameValuePair... params) {
            super(context, listener, HttpResult.class);
            this.url = url;
            this.get = get;
            this.params = params;
        }

        @Override
        protected void addParam(List<AbNameValuePair> list) {
            // Adds the constructor's parameters in their given order.
            list.addAll(Arrays.asList(params));
        }

        @Override
        protected String getPath() {
            return url;
        }

        @Override
        protected boolean isGetMethod() {
            return get;
        }
    }

    /**
     * Keeps the last result and exception, counts completions and notes a cancel; waitFor and the
     * assertions read these fields.
     */
    static class Recorder implements TaskListener<HttpResult> {
        HttpResult result;
        Exception error;
        int completes;
        boolean canceled;

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
            this.result = result;
            this.error = e;
            completes++;
        }

        @Override
        public void onCancel() {
            canceled = true;
        }
    }

    static class Listener3 extends TaskListener3<HttpResult> {
        String failure;
        int completes;

        @Override
        public void onTaskFailure(String errMsg) {
            failure = errMsg;
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
            completes++;
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Extends Recorder so completion is still counted, and stores the intercept result it receives
     * in onIntercept.
     */
    static class Listener2 extends Recorder implements TaskListener2<HttpResult> {
        private final InterceptResult[] seen;

        Listener2(InterceptResult[] seen) {
            this.seen = seen;
        }

        @Override
        public void onIntercept(InterceptResult interceptResult, HttpResult result, Exception e) {
            seen[0] = interceptResult;
        }
    }

    static class Simple extends SimpleTaskListener<HttpResult> {
        private final String[] failure;

        Simple(String[] failure) {
            this.failure = failure;
        }

        @Override
        public void onSucceed(HttpResult result) {
        }

        @Override
        public void onFailed(String errMsg) {
            failure[0] = errMsg;
        }
    }

    static class Helper implements SDHttpRequestHelper {
        private final InterceptResult intercept;

        Helper(InterceptResult intercept) {
            this.intercept = intercept;
        }

        @Override
        public int getTimeOut() {
            return 1000;
        }

        @Override
        public void setHeader(Map<String, String> map, String needLoginUrl) {
            // Header t carries token-1, which the first test finds in server.header.
            map.put("t", "token-1");
        }

        @Override
        public String getHost(Context context) {
            return "";
        }

        @Override
        public InterceptResult intercept(HttpResult result, Context context) {
            // Returns the same object for every result, so a test can compare it by identity with
            // assertSame.
            return intercept;
        }
    }
}
