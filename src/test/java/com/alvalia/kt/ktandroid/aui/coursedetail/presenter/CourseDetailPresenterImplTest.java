/*
 * Tests CourseDetailPresenterImpl.loadData against a local server through a CourseDetailView that
 * records each callback by name in shown and keeps the model handed to showLoadDataSuccess. The
 * server sends the same response to every request, so one JSON answer carries the fields that the
 * lesson, group-buy and punch requests each read. server.requests counts the requests that reached
 * the server, and the first test checks that count as well as the callback order and the mapped
 * model.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.presenter;

import android.app.Application;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailView;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J43: the course detail page loads lesson, group-buy and punch data together and shows the
 * lesson, or the empty page for a lesson that no longer exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseDetailPresenterImplTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Callback names in the order they arrive; the tests assert on positions as well as contents.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Last model passed to showLoadDataSuccess; stays null until a success arrives.
     */
    private CourseDetailModel model;

    /**
     * Every callback appends its own word, so the assertions can check which states appeared and
     * in what order.
     */
    private final CourseDetailView view = new CourseDetailView() {
        @Override
        public void showLoadDataSuccess(CourseDetailModel data) {
            model = data;
            shown.add("success");
        }

        @Override
        public void showLoadDataFail() {
            shown.add("fail");
        }

        @Override
        public void showLoadViews() {
            shown.add("loading");
        }

        @Override
        public void showLoadDataCancel() {
            shown.add("cancel");
        }

        @Override
        public void showLoadDataEmpty() {
            shown.add("empty");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The presenter's code reads the holder's context, so it is initialised before loadData
        // runs.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void theThreeAnswersTogetherShowTheLesson() throws Exception {
        // one answer serves the lesson, group-buy and punch requests: each reads its own fields
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"lessonId\":42,\"title\":\"写作课\","
                + "\"priceFen\":1990,\"lessonStatus\":1,\"isSale\":0,\"list\":[],"
                + "\"groupBuyInfo\":{\"canGroupBuy\":true,\"groupBuyPrice\":990}}}}";
        // Requests the lesson with id "42", which matches lessonId 42 in the answer.
        new CourseDetailPresenterImpl(view).loadData(RuntimeEnvironment.getApplication(), "42");
        // Two entries are expected: the loading state, then exactly one outcome.
        LocalHttpServer.waitFor(() -> shown.size() == 2);

        // The single shared answer was fetched three times, once for each request.
        assertEquals(3, server.requests.get());
        assertEquals("loading", shown.get(0));
        assertEquals("success", shown.get(1));
        // priceFen 1990 comes back unchanged as the price, and lessonStatus 1 makes isNormal true.
        assertEquals(42, model.getLessonId());
        assertEquals("写作课", model.getLessonTitle());
        assertEquals(1990, model.getPrice());
        assertTrue(model.isNormal());
        assertTrue(model.isSale());
    }

    @Test
    public void aLessonThatNoLongerExistsShowsTheEmptyPage() throws Exception {
        // Error code E05400 is the case this test names as a lesson that no longer exists.
        server.response = "{\"code\":\"E05400\",\"msg\":\"课程不存在\"}";
        new CourseDetailPresenterImpl(view).loadData(RuntimeEnvironment.getApplication(), "404");
        // Waits for "empty" anywhere in the list; beyond that, only the first entry is checked.
        LocalHttpServer.waitFor(() -> shown.contains("empty"));

        assertEquals("loading", shown.get(0));
    }
}
