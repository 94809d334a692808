/*
 * Runs a loopback HTTP server for tests. Its single context on "/" records the method, query, body
 * and the "t" header of each request, then bumps the request counter. If the hold latch is set, it
 * waits on it, and then writes the current response string as a 200 answer in UTF-8. Tests set
 * response or hold before triggering a request and read the recorded fields afterwards; these
 * fields are volatile because the handler runs on the executor's threads. waitFor spins the
 * Robolectric main looper until a condition holds or ten seconds pass.
 */
package com.alvalia.kt.corelibrary.net;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A server on 127.0.0.1 that answers every request with {@link #response} and keeps the last
 * request. {@link #hold} makes it wait before answering.
 */
public class LocalHttpServer {

    public final HttpServer server;
    /**
     * Read again on every request, so a value set between requests applies to the next answer.
     */
    public volatile String response = "{}";
    /**
     * Each request overwrites these fields, so after several requests they hold only the latest
     * one; query is null when the URI has no query part.
     */
    public volatile String method;
    public volatile String query;
    public volatile String body;
    /**
     * Only the first value of the request header named "t", or null when the request lacks it.
     */
    public volatile String header;
    /**
     * Incremented before waiting on hold, so a test can see that a request arrived while its
     * answer is still held back.
     */
    public final AtomicInteger requests = new AtomicInteger();
    /**
     * While non-null, every request blocks on it after being recorded, until the test counts it
     * down.
     */
    public volatile CountDownLatch hold;

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getQuery();
            body = read(exchange.getRequestBody());
            header = exchange.getRequestHeaders().getFirst("t");
            requests.incrementAndGet();
            if (hold != null) {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            }
            byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count, not the char count, so multi-byte text is framed
            // correctly; for example "é" is one char but two bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Without an executor, every exchange runs on the server's single dispatcher thread, so
        // one held request would stall the rest; the cached pool gives each request its own
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        // Uses the port the server actually bound, which is only known after the constructor has
        // started it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * A URL on a port nobody listens on.
     */
    public static String unreachableUrl() throws IOException {
        int port;
        // The socket is closed as the block ends, so the system-chosen port is left with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        return "http://127.0.0.1:" + port + "/none";
    }

    /**
     * Runs the main looper until the condition holds; callbacks are posted there from OkHttp's threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline, with a poll every 10 ms that idles the looper before each sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle so that work posted during the final sleep runs before the assertion
        // checks the condition.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding only after all bytes are read keeps a multi-byte character that is split across
        // two reads intact.
        return out.toString("UTF-8");
    }
}
