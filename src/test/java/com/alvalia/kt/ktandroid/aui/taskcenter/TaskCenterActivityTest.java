/*
 * Runs TaskCenterActivity against a LocalHttpServer, reached through LocalServerRoute for the
 * length of the test. It checks that the answered points, draw title and tasks are shown, and that
 * the draw button opens WebViewActivity with the answered URL.
 */
package com.alvalia.kt.ktandroid.aui.taskcenter;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J62: the task center shows the available points and the daily tasks, and the lucky-draw button opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        // A new server and route for each test; tearDown restores the route before stopping the
        // server, so no later test keeps pointing at a stopped port.
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void pointsAndTasksAreShownAndTheLuckyDrawOpens() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"pointsAvailable\":\"120\","
                + "\"luckyTitle\":\"幸运抽奖\",\"luckyDrawUrl\":\"https://example.com/draw\",\"pointsRule\":\"规则\","
                + "\"tasks\":[{\"taskTitle\":\"每日听书\",\"skipType\":1},{\"taskTitle\":\"分享\",\"skipType\":2}]}}}";
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.tv_usable_reward_value);
        // The answer is applied asynchronously. The other views are read only after the points
        // text shows "120", on the expectation that they are filled from the same answer.
        LocalHttpServer.waitFor(() -> "120".contentEquals(points.getText()));

        assertEquals("幸运抽奖", ((TextView) activity.findViewById(R.id.tv_lucky_draw_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview_task_center);
        // Two tasks are answered but the adapter reports three items, so the list holds one item
        // besides the tasks.
        assertEquals(3, list.getAdapter().getItemCount());

        activity.findViewById(R.id.iv_lucky_draw_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The draw page's address travels as the WEB_URL extra, unchanged from the answer.
        assertEquals("https://example.com/draw", next.getStringExtra(WebViewActivity.WEB_URL));
    }
}
