/*
 * Checks that ColumnDetailPresenter asks the server for a column's detail and reports to its view
 * in order. An anonymous ColumnDetailLoadView records each callback's name in calls and keeps the
 * detail passed on success. Each test waits for two callbacks and then checks their order and the
 * payload. A success answer that has no information is reported as a failure.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.presenter;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailLoadView;
import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J45: the column detail is requested for the column and its intro and author reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColumnDetailPresenterTest {

    /**
     * Each view callback adds its name here, so the order of loading and result calls can be
     * asserted.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by the success callback, so it stays null when the presenter reports a failure.
     */
    private ColumnDetailModel received;
    private ColumnDetailPresenter presenter;
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        presenter = new ColumnDetailPresenter(new ColumnDetailLoadView() {
            @Override
            public void showLoadViews() {
                calls.add("loading");
            }

            @Override
            public void showLoadDataSuccess(ColumnDetailModel detailModel) {
                calls.add("success");
                received = detailModel;
            }

            @Override
            public void showLoadDataFail() {
                calls.add("fail");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void detailOfTheColumnReachesTheScreen() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"columnId\":12,\"title\":\"读史\","
                + "\"articleTotal\":30,\"author\":{\"uid\":\"u1\",\"nickName\":\"老张\"}}}}";

        presenter.loadData(RuntimeEnvironment.getApplication(), "12");
        // The answer arrives asynchronously, so the test waits for the second callback, the
        // result, before asserting.
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("loading", "success"), calls);
        // The column id passed to loadData is sent under the key "chipId" as the string "12".
        assertTrue(server.body, server.body.contains("\"chipId\":\"12\""));
        assertEquals("读史", received.getColumnTitle());
        // The author's nickName from the answer is expected to come back as the author name.
        assertEquals("老张", received.getAuthorInfo().getAuthorName());
    }

    @Test
    public void aSuccessWithoutDetailIsShownAsAFailure() throws Exception {
        // The code means success, but there is no information object, and the view must still be
        // told it failed.
        server.response = "{\"code\":\"A00000\",\"data\":{}}";

        presenter.loadData(RuntimeEnvironment.getApplication(), "12");
        LocalHttpServer.waitFor(() -> calls.size() == 2);

        assertEquals(Arrays.asList("loading", "fail"), calls);
    }
}
