/*
 * Tests the DiscoverReadReporter singleton against a local server. setUp uses reflection to
 * replace OKHttpUtils' static sClient with a client whose interceptor rewrites every request's
 * scheme, host and port to the local server, and registers this test on the default EventBus.
 * tearDown unregisters the test and puts back the saved client. Each test reports keys, waits
 * until onDot has collected one DiscoverRedDotEvent, then checks the request count, the pushIds
 * sent and the event's isShow.
 */
package com.alvalia.kt.ktandroid.aui.discover;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.util.util.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J08: the Discover feed reports the items read in batches of 20 keys, and the server's read
 * state turns the Discover tab's red dot on or off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoverReadReporterTest {

    private LocalHttpServer server;
    private Field clientField;
    /**
     * Whatever sClient held before the swap; tearDown writes it back so later tests get the
     * original client.
     */
    private Object savedClient;
    private final List<DiscoverRedDotEvent> dots = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // every request of the app goes to the local server, whatever host ApiPaths holds
        HttpUrl local = HttpUrl.parse(server.url("/"));
        clientField = OKHttpUtils.class.getDeclaredField("sClient");
        // setAccessible lets the test read and replace the field whatever its declared access.
        clientField.setAccessible(true);
        savedClient = clientField.get(null);
        // Only the scheme, host and port change; an https URL to any host keeps its path and query
        // and becomes http to the local server's host and port.
        clientField.set(null, new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(local.host()).port(local.port()).build()).build())).build());
        // onDot receives DiscoverRedDotEvent posts only while this instance is registered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // The default bus is shared by the whole process, so an instance left registered would
        // keep receiving events after its test ends.
        EventBus.getDefault().unregister(this);
        clientField.set(null, savedClient);
        server.stop();
    }

    /**
     * Without a threadMode, EventBus calls this on whichever thread posted the event.
     */
    @Subscribe
    public void onDot(DiscoverRedDotEvent event) {
        dots.add(event);
    }

    @Test
    public void twentyReadKeysGoOutInOneRequest_andAnUnreadStateShowsTheRedDot() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"state\":1}}}";
        DiscoverReadReporter reporter = DiscoverReadReporter.getInstance();
        // The empty key is reported first; the single request below contains exactly k0 through
        // k19, so the empty key was neither sent nor counted toward the batch.
        reporter.report("");
        // Twenty keys make one full batch.
        for (int i = 0; i < 20; i++) {
            reporter.report("k" + i);
        }
        LocalHttpServer.waitFor(() -> dots.size() == 1);

        // Exactly one request went out for the twenty keys.
        assertEquals(1, server.requests.get());
        String pushIds = new JSONObject(server.body).getString("pushIds");
        // The keys are joined with commas in the order they were reported.
        assertEquals("k0,k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12,k13,k14,k15,k16,k17,k18,k19", pushIds);
        // Read state 1 turns the red dot on.
        assertTrue(dots.get(0).isShow);
    }

    @Test
    public void aReadStateOfZeroHidesTheRedDot() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"state\":0}}}";
        // getInstance hands back the same process-wide instance that the other test also uses.
        DiscoverReadReporter reporter = DiscoverReadReporter.getInstance();
        for (int i = 0; i < 20; i++) {
            reporter.report("z" + i);
        }
        LocalHttpServer.waitFor(() -> dots.size() == 1);

        // Read state 0 turns the red dot off.
        assertEquals(false, dots.get(0).isShow);
    }
}
