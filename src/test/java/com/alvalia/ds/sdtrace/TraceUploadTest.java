/*
 * Checks under Robolectric that recorded share events are uploaded as one batch and then deleted.
 * A local HTTP server on a free port acts as the trace host, whose address is written to
 * preferences. It records the request's path and body and answers with a success code. The test
 * records 49 shares, checks that nothing was sent, then records a 50th. It then pumps the main
 * looper until the upload arrives and the table is empty, and finally checks the batch's path,
 * size and first event.
 */
package com.alvalia.ds.sdtrace;

import android.content.Context;
import android.os.Looper;

import com.alvalia.ds.sdtrace.db.EventDBHelperSingleton;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TraceUploadTest {

    @Test
    public void fiftyRecordedShares_areUploadedAsOneBatchToTheTraceHost_andRemovedFromTheDatabase() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the backlog 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's threads, so it passes what it sees to the test thread
        // through the AtomicReferences.
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            body.set(read(exchange.getRequestBody()));
            byte[] bytes = "{\"code\":\"A00000\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // the trace host is the one ChangeHostActivity stores
            PreferenceUtils.getPreferences(context).edit()
                    .putString("local_host_data", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            EventTraceManager.getInstance(context);

            for (int i = 0; i < 49; i++) {
                TraceRecorder.getInstance(context).recordShare("7", "lesson", "p" + i, "1");
            }
            // The 49 shares have produced no request at this point.
            assertEquals(null, body.get());
            TraceRecorder.getInstance(context).recordShare("7", "lesson", "p49", "1");

            // The loop stops after ten seconds even if no upload comes, and the assertions below
            // then fail.
            long end = System.currentTimeMillis() + 10_000;
            // the rows are removed once the trace host's answer is in
            while ((body.get() == null || EventDBHelperSingleton.getInstance(context).lexiconDBHelper.getCount() > 0)
                    && System.currentTimeMillis() < end) {
                // Runs the tasks waiting on the main looper, which Robolectric holds until the
                // looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("/trace/upload", path.get());
            // The request body is a JSON object whose body field is a string holding the JSON
            // array of events.
            JSONArray events = new JSONArray(new JSONObject(body.get()).getString("body"));
            assertEquals(50, events.length());
            JSONObject first = events.getJSONObject(0);
            assertEquals("shareCount", first.getString("eId"));
            assertTrue(first.getJSONObject("var").has("sht"));
            assertEquals(0, EventDBHelperSingleton.getInstance(context).lexiconDBHelper.getCount());
        } finally {
            server.stop(0);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
