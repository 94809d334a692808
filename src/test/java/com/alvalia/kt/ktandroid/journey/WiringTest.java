/*
 * Robolectric tests that each run one app job through the screens or classes that carry it and
 * check where it lands: a request body, a stored value, a started screen or the player's state.
 * canned() starts an in-process HTTP server and redirects the app's requests to it through
 * LocalServerRoute and RequestUtilRoute. A test then fills the server's answers by path, acts,
 * waits for a request and reads the body the server recorded. The player tests bind
 * PlayerController to an in-process IjkPlayerService through bindPlayer. Each test leaves what it
 * set up in fields, and tearDown undoes only the fields that are set.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutShidianActivity;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutWeActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.console.ConsoleDescFragment;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksAllActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeService;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicPlayListDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicSpeedDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.MusicTimerDialogFragment;
import com.alvalia.kt.ktandroid.widget.musicdialog.VideoPlayListDialogFragment;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs that stopped on the wiring of the code added around the first commit: each test runs the
 * job through the screens or classes that join it and checks its result.
 */
@RunWith(RobolectricTestRunner.class)
public class WiringTest {

    /**
     * Each field is set only by the tests that need it; tearDown checks each for null before
     * undoing it.
     */
    private Journey journey;
    private Canned canned;
    private LocalServerRoute route;
    private RequestUtilRoute retrofitRoute;
    private ServiceController<IjkPlayerService> player;

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            // unbinding tells the controller nothing, so it hears the service go away as on a crash
            Application app = RuntimeEnvironment.getApplication();
            // Every bound connection hears of the disconnect, named as the playback service's
            // component.
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                connection.onServiceDisconnected(new ComponentName(app, IjkPlayerService.class));
            }
            player.destroy();
        }
        if (retrofitRoute != null) {
            retrofitRoute.restore();
        }
        if (route != null) {
            route.restore();
        }
        if (canned != null) {
            canned.server.stop(0);
        }
        if (journey != null) {
            journey.route.restore();
        }
    }

    /** Sends every request of the app to a local server that answers each path with its canned answer. */
    private Canned canned() throws Exception {
        // The route gets the server root with a trailing slash so request paths join onto it; both
        // routes are kept in fields so tearDown can restore them.
        canned = new Canned();
        route = new LocalServerRoute(canned.url() + "/");
        retrofitRoute = new RequestUtilRoute();
        return canned;
    }

    // J81: the teen-mode timer counts only while the app is in the foreground.
    @Test
    public void j81_theTeenTimerStopsCountingWhenTheAppGoesToTheBackground() throws Exception {
        // Switches teen mode on and saves a used time of 100 before the service starts, so it
        // begins from a known state.
        PrefUtils.putValue("user_mode", 1);
        YoungModeUtils.saveUsedDuration(100);
        ServiceController<YoungModeService> service =
                Robolectric.buildService(YoungModeService.class).create().startCommand(0, 1);
        // The service is destroyed in finally, so a failed assertion does not leave it running
        // into later tests.
        try {
            ActivityController<AboutWeActivity> screen = Robolectric.buildActivity(AboutWeActivity.class).setup();
            // Pausing and stopping the only screen sends the app to the background; the short
            // sleep gives the service time to notice before the baseline is read.
            screen.pause().stop();
            Thread.sleep(100);
            long used = YoungModeUtils.getUsedDuration(true);

            Thread.sleep(1500);

            // After another 1.5 s in the background the used time must be unchanged; any growth
            // means the timer kept counting.
            assertEquals(used, YoungModeUtils.getUsedDuration(true));
        } finally {
            service.destroy();
        }
    }

    // J89: the start gives the trace manager its common parameters, which go out as each batch's header.
    @Test
    public void j89_afterTheStartThe50thTracedEventIsUploadedWithTheCommonParameters() throws Exception {
        // Resets tracing, then runs the start through to the main screen, whose tracking init
        // fills the trace manager's common parameters.
        Journey.freshTracing();
        journey = new Journey();
        journey.toMain();
        EventTraceManager traces = EventTraceManager.getInstance(RuntimeEnvironment.getApplication());
        // the start's tracking init runs on an io thread
        Journey.waitFor(() -> traces.extraParams != null);
        // The canned server is routed only after the start has finished.
        Canned server = canned();
        server.answers.put("trace/event", "{\"code\":\"A00000\"}");

        // Records fifty clicks; the test expects them to fill a batch and start an upload without
        // further calls.
        for (int i = 0; i < 50; i++) {
            traces.recordClick("bookClick", "home", new HashMap<>());
        }

        Journey.waitFor(() -> server.count("trace/event") > 0);
        // The last upload's JSON body must carry a header holding the common parameters set at the
        // start.
        JSONObject header = new JSONObject(server.body("trace/event")).getJSONObject("header");
        assertEquals("android", header.getString("operationSystem"));
        assertTrue(header.has("deviceId"));
    }

    // J89: an upload of the first pipeline before the trace manager exists still goes to the data host setting.
    @Test
    public void j89_anUploadBeforeTheTraceManagerExistsGoesToTheDataHostSetting() throws Exception {
        // as in a fresh process where nothing has made the trace manager yet (Robolectric keeps
        // the app's singletons from earlier tests), on the app's own HTTP client: a journey of an
        // earlier test may have left its client that sends every request to the server's stand-in
        Journey.freshTracing();
        clearStatics(OKHttpUtils.class, "sClient");
        // This server is made without canned(), so no route points at it; only the data host
        // preference saved below can lead the upload there, and tearDown still stops it through
        // the canned field.
        canned = new Canned();
        canned.answers.put("trace/upload", "{\"code\":\"A00000\"}");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.getPreferences(app).edit().putString("local_host_data", canned.url()).commit();

        for (int i = 0; i < 50; i++) {
            TraceRecorder.getInstance(app).recordShare("7", "lesson", "p" + i, "1");
        }

        // Passes once the recorder's fifty shares produce an upload at that host.
        Journey.waitFor(() -> canned.count("trace/upload") > 0);
    }

    /**
     * Sets each named static field of the type to null through reflection; a missing name throws
     * NoSuchFieldException, and each name must be a static field because set is given no instance.
     */
    private static void clearStatics(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    // J51/J56: the order hands on the chosen coupon and the gift's address with the checkout's other fields.
    @Test
    public void j51_theOrderCarriesTheChosenCouponAndTheGiftAddress() throws Exception {
        Canned server = canned();
        // The product answer offers one coupon, c1, and two addresses, 31 and 32; the order must
        // carry the coupon and the first address.
        server.answers.put("kt_server/order_common/order_product_page", "{\"code\":\"A00000\",\"data\":{\"information\":"
                + "{\"productType\":10,\"price\":990,\"orgPrice\":1990,\"productId\":7,\"title\":\"红楼梦精读\","
                + "\"isGiftActivity\":1,\"gifts\":[{}],\"userAddresses\":[{\"addressId\":31},{\"addressId\":32}],"
                + "\"coupons\":[{\"couponDetailId\":\"c1\",\"price\":300,\"requirePrice\":1000,\"type\":2,\"useConditionType\":0}]}}}");
        LessonInfoBean lesson = new LessonInfoBean();
        lesson.lessonId = "7";
        lesson.setProductType("10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutNewActivity.class)
                .putExtra("LESSON_INFO", (Parcelable) lesson);
        CheckoutNewActivity checkout = Robolectric.buildActivity(CheckoutNewActivity.class, intent).setup().get();
        RecyclerView rows = checkout.findViewById(R.id.rv_checkout);
        // Waits until the checkout has bound at least two rows from the product answer, so the pay
        // tap acts on loaded data.
        Journey.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);

        Journey.tap(checkout.findViewById(R.id.tv_confirm_pay));

        Journey.waitFor(() -> server.count("kt_server/order/pay") > 0);
        // Reads the last pay request; the address is compared as the string "31" though the
        // product answer gave it as a number.
        JSONObject order = new JSONObject(server.body("kt_server/order/pay"));
        assertEquals("c1", order.getString("couponDetailId"));
        assertEquals("31", order.getString("addressId"));
    }

    // J25: the player's speed, timer and play-list sheets (and the audiobook description) get their views bound.
    @Test
    public void j25_thePlayerSheetsAreBoundAndCloseOnCancel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        MusicSpeedDialogFragment speed = new MusicSpeedDialogFragment();
        // The speed and timer sheets get their default items before they are shown.
        speed.setSpeedItems(MusicSpeedDialogFragment.getDefaultSpeedData());
        MusicTimerDialogFragment timer = new MusicTimerDialogFragment();
        timer.setTimerItems(MusicTimerDialogFragment.initDefTimerData());

        // All four sheets are shown in turn under the tag "sheet", so each must be gone after its
        // cancel before the next reuses the tag; the assertion message names the sheet that
        // stayed.
        for (DialogFragment sheet : new DialogFragment[]{speed, timer, new MusicPlayListDialogFragment(),
                new VideoPlayListDialogFragment()}) {
            sheet.show(fragments, "sheet");
            Journey.idle();
            Journey.tap(sheet.getDialog().findViewById(R.id.btn_cancel));
            assertNull(sheet.getClass().getSimpleName(), fragments.findFragmentByTag("sheet"));
        }

        ConsoleDescFragment description = new ConsoleDescFragment();
        // commitNow attaches the description at once, and it must reach the resumed state.
        fragments.beginTransaction().add(android.R.id.content, description).commitNow();
        assertTrue(description.isResumed());
    }

    // J26: after a pause, resuming the player counts as playing again.
    @Test
    public void j26_resumingAfterAPauseCountsAsPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 64-byte file of zeros gives the player a real local path; ShadowMediaPlayer is told
        // that path holds 60000 ms of media with no preparation delay, so the shadow player can
        // prepare and start it.
        File audio = new File(app.getFilesDir(), "chapter1.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        canned(); // the article detail the player asks for before playing
        bindPlayer();
        MusicModel chapter = new MusicModel("w1", "a1", "第一章");
        chapter.localPath = audio.getPath();
        chapter.canPlay = true;
        PlayerController.setMusicList(Collections.singletonList(chapter));
        PlayerController.setPlayIndex(0);
        PlayerController.play();
        // The first play is awaited, but the play after pause is asserted at once, so resuming
        // must report playing without waiting.
        Journey.waitFor(PlayerController::isPlaying);
        PlayerController.pause();
        assertFalse(PlayerController.isPlaying());

        PlayerController.play();

        assertTrue(PlayerController.isPlaying());
    }

    // J26: a token written while the player is bound (a login while listening) is stored once.
    @Test
    public void j26_aTokenWrittenWhileThePlayerIsBoundIsStoredWithoutLooping() throws Exception {
        bindPlayer();

        // The test finishes only if writing the token while bound returns, and the same token must
        // then read back.
        UserInfoUtil.setToken("token-after-login");

        assertEquals("token-after-login", UserInfoUtil.getToken());
    }

    /** Binds the controller to the playback service, which in Robolectric runs in the same process. */
    private void bindPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // Kept in the player field so tearDown can disconnect and destroy it.
        player = Robolectric.buildService(IjkPlayerService.class).create();
        // Registers the service's binder for its component, so the controller's bindService
        // connects to this instance in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IjkPlayerService.class),
                player.get().onBind(new Intent(app, IjkPlayerService.class)));
        PlayerController.setContext(app);
        PlayerController.getInstance().bindService(app);
        Journey.idle();
        // Idling lets the connection callback run; the controller must report connected before a
        // test uses it.
        assertTrue(PlayerController.isConnected());
    }

    // J07: the library asks for its books once, with the first filters of the tabs, and shows each once.
    @Test
    public void j07_allAudiobooksAskForTheBooksOnceAndShowEachOnce() throws Exception {
        Canned server = canned();
        // Four filter tabs each offer one choice; the sort tab's value 4 must reach the filter
        // request as the string "4".
        server.answers.put("kt_server/audio_book/channel_list", "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"tabTitle\":\"sort\",\"channelList\":[{\"name\":\"最热\",\"value\":4}]},"
                + "{\"tabTitle\":\"bookType\",\"channelList\":[{\"name\":\"精读\",\"value\":2,\"title\":\"精读音频\"}]},"
                + "{\"tabTitle\":\"rights\",\"channelList\":[{\"name\":\"会员\",\"value\":7}]},"
                + "{\"tabTitle\":\"channel\",\"channelList\":[{\"name\":\"文学\",\"value\":30}]}]}}");
        server.answers.put("kt_server/audio_book/filter", "{\"code\":\"A00000\",\"data\":{\"information\":{\"total\":2,"
                + "\"list\":[{\"id\":1,\"title\":\"红楼梦\"},{\"id\":2,\"title\":\"西游记\"}]}}}");

        AudioBooksAllActivity library = Robolectric.buildActivity(AudioBooksAllActivity.class).setup().get();

        RecyclerView list = library.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> books = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Journey.waitFor(() -> books.getData().size() > 0);
        // After the books appear, the sleep and idle leave time for any second filter request,
        // which the count below would then catch.
        Thread.sleep(300);
        Journey.idle();
        assertEquals(1, server.count("kt_server/audio_book/filter"));
        assertTrue(server.body("kt_server/audio_book/filter").contains("\"sort\":\"4\""));
        assertEquals(2, books.getData().size());
    }

    // J76: the about page opens from "about us" with its image.
    @Test
    public void j76_theAboutPageOpensFromAboutUs() {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();

        Journey.tap(about.findViewById(R.id.rl_group_about_shidian));

        // The about row's tap must start AboutShidianActivity; that intent then builds the page,
        // which must not finish itself on creation.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutShidianActivity.class.getName(), next.getComponent().getClassName());
        AboutShidianActivity page = Robolectric.buildActivity(AboutShidianActivity.class, next).setup().get();
        assertFalse(page.isFinishing());
    }

    /** A server on 127.0.0.1 that answers each path with its canned answer and keeps what each path was sent. */
    static class Canned {
        final HttpServer server;
        final Map<String, String> answers = new HashMap<>();
        private final List<String> paths = new ArrayList<>();
        private final List<String> bodies = new ArrayList<>();

        Canned() throws IOException {
            // Binding port 0 lets the system pick a free port; url() reads the port actually
            // bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Leading slashes are stripped, so a request to /trace/event is counted and
                // answered under trace/event.
                String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
                String body = read(exchange.getRequestBody());
                // Handlers run on a cached pool, so path and body are added together under the
                // Canned instance's lock, the same lock count and body take, which keeps the two
                // lists index-aligned.
                synchronized (this) {
                    paths.add(path);
                    bodies.add(body);
                }
                // A path with no canned answer gets an error-code body, still with HTTP 200.
                String answer = answers.getOrDefault(path, "{\"code\":\"E00000\",\"msg\":\"none\"}");
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The declared length is the UTF-8 byte count, which differs from the string
                // length once the answer holds Chinese text.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        synchronized int count(String path) {
            return Collections.frequency(paths, path);
        }

        /** The body of the last request to the path. */
        synchronized String body(String path) {
            // The path must have been requested at least once, or lastIndexOf gives -1 and get
            // throws; this is why tests wait for a count above zero first.
            return bodies.get(paths.lastIndexOf(path));
        }

        /**
         * Reads the stream to its end in 4 KB chunks and decodes the whole at once, so a UTF-8
         * character split across two chunks still decodes whole.
         */
        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
