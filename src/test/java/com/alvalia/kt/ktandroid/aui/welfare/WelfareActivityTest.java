/*
 * Opens WelfareActivity against a local HTTP server whose reply holds a nickname, one course and
 * one coupon. It waits until the nickname reaches its text view, then checks that the course and
 * coupon lists were filled. setUp sets both BaseApplication context fields and the util holder
 * before routing requests to the server. tearDown restores the route and stops the server.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;

/**
 * J67: the claimed gift bag page shows the user's name, the gift's courses and coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void theGiftBagShowsNameCoursesAndCoupons() throws Exception {
        // There is one entry in each of productList and couponList, so each list's adapter should
        // report 1. The coupon is marked not overdue (isOverdue 0).
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"nickName\":\"小红\",\"userGiftType\":1,"
                + "\"productList\":[{\"lessonId\":7,\"title\":\"时间管理\",\"price\":9900}],"
                + "\"couponList\":[{\"couponDetailId\":\"c1\",\"title\":\"满减券\",\"isOverdue\":0}]}}}";
        ActivityController<WelfareActivity> controller = Robolectric.buildActivity(WelfareActivity.class).setup();
        WelfareActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.nick_name_tv);
        // The lists get no wait of their own once the nickname shows. This relies on the nickname
        // and both lists being set from the same reply.
        LocalHttpServer.waitFor(() -> "小红".contentEquals(name.getText()));

        RecyclerView courses = activity.findViewById(R.id.course_list);
        RecyclerView coupons = activity.findViewById(R.id.coupon_list);
        // The course list is expected to be visible when productList is not empty.
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(1, coupons.getAdapter().getItemCount());
        // destroy ends the activity's lifecycle so it does not outlive the test.
        controller.destroy();
    }
}
