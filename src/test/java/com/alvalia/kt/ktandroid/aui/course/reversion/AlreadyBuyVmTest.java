/*
 * Tests AlreadyBuyVm against a local HTTP server. setUp starts LocalHttpServer and sets up
 * LocalServerRoute and RequestUtilRoute, and tearDown restores both before the server stops. Each
 * test sets server.response, calls a vm method, collects the LiveData values through
 * observeForever into a list, and continues once LocalHttpServer.waitFor sees the expected post.
 * server.body holds the request body the server received, and the assertions read it alongside the
 * mapped models.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel;
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J47: purchased courses are fetched as "paid" and listed; a course never started shows no progress.
 */
@RunWith(RobolectricTestRunner.class)
public class AlreadyBuyVmTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Built in setUp and restored in tearDown, in step with route.
     */
    private RequestUtilRoute retrofitRoute;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        retrofitRoute = new RequestUtilRoute();
    }

    @After
    public void tearDown() throws Exception {
        // The routes are restored in the reverse order of setUp, and both are restored before the
        // server is stopped.
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void purchasedCoursesAreListed() throws Exception {
        // One purchased course with lessonId 11 and no progress field at all.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"lessonId\":11,\"title\":\"写作课\",\"image\":\"a.png\"}]}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlreadyBuyVm vm = new AlreadyBuyVm(new WeakReference<>(activity));
        List<List<AlreadyBuyModel>> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value is caught in the order it is
        // posted.
        vm.getContentLiveData().observeForever(posted::add);

        // Page 1 is passed as an int but must go out as the JSON string "1", which the assertion
        // below checks.
        vm.getLessonPurchased(1, 20, false);
        // Continues once the first list has been posted.
        LocalHttpServer.waitFor(() -> !posted.isEmpty());

        // The body is the failure message, so a failing run prints exactly what was sent.
        assertTrue(server.body, server.body.contains("\"viewType\":\"paid\"") && server.body.contains("\"pageNo\":\"1\""));
        AlreadyBuyModel course = posted.get(0).get(0);
        assertEquals("写作课", course.getTitle());
        assertEquals(AlreadyBuyType.course, course.getAlreadyBuyType());
        // The numeric lessonId 11 comes back as the string "11", and the missing progress field
        // comes back as "0".
        assertEquals("11", course.getLessonId());
        assertEquals("0", course.getProgress());
    }

    @Test
    public void aFailedRecommendationLeavesThePurchasedList() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":["
                + "{\"lessonId\":11,\"title\":\"写作课\",\"image\":\"a.png\"}]}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlreadyBuyVm vm = new AlreadyBuyVm(new WeakReference<>(activity));
        List<List<AlreadyBuyModel>> posted = new ArrayList<>();
        List<List<AlreadyBuyModel>> recommended = new ArrayList<>();
        vm.getContentLiveData().observeForever(posted::add);
        vm.getRecommendLiveData().observeForever(recommended::add);
        vm.getLessonPurchased(1, 20, false);
        LocalHttpServer.waitFor(() -> !posted.isEmpty());

        // The second request gets an error code, so the recommendation call fails.
        server.response = "{\"code\":\"E00001\",\"msg\":\"系统繁忙\"}";
        vm.getPurchasedRankingList(AlreadyBuyType.course, false);
        // Continues on any further post to either LiveData.
        LocalHttpServer.waitFor(() -> posted.size() > 1 || !recommended.isEmpty());

        // Exactly one content post: the failed recommendation neither cleared nor re-posted the
        // purchased list.
        assertEquals(1, posted.size());
        assertEquals("写作课", posted.get(0).get(0).getTitle());
    }
}
