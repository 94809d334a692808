/*
 * Checks that the orders view model asks the local server for the requested page and posts the
 * parsed order list to its LiveData. A plain FragmentActivity is handed to the view model through
 * a weak reference. A forever-observer collects every posted value into a list, so the test can
 * poll until the first post arrives and then read the parsed order from it.
 */
package com.alvalia.kt.ktandroid.aui.order;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.network.RequestUtilRoute;
import com.alvalia.kt.ktandroid.model.order.MineOrderInfo;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J55: my orders are requested page by page and the server's order list reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderVmTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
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
        retrofitRoute.restore();
        route.restore();
        server.stop();
    }

    @Test
    public void ordersOfTheRequestedPageArePosted() throws Exception {
        // One order with payPrice 990 given as a number; the test expects getPayPrice to return
        // 990 unchanged.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"list\":["
                + "{\"orderId\":\"O1\",\"productName\":\"小王子\",\"payPrice\":990,\"orderStatusDesc\":\"已支付\"}]}}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineOrderVm vm = new MineOrderVm(new WeakReference<>(activity));
        List<MineOrderInfo> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so each posted value is added to the list
        // whatever state the activity is in.
        vm.getOrderLiveData().observeForever(posted::add);

        // Asks for page 2 with 20 orders per page.
        vm.getMienOrders(2, 20, false);
        LocalHttpServer.waitFor(() -> !posted.isEmpty());

        // Page number and size must appear in the body as the JSON strings "2" and "20", not as
        // numbers; the body is passed as the failure message so a mismatch shows what was sent.
        assertTrue(server.body, server.body.contains("\"pageNo\":\"2\"") && server.body.contains("\"pageSize\":\"20\""));
        assertEquals("小王子", posted.get(0).getList().get(0).getProductName());
        assertEquals(990, posted.get(0).getList().get(0).getPayPrice());
    }
}
