/*
 * Checks that feedback goes to the server only when its text is long enough. With the first type
 * box checked, an 8-character text is clicked and must produce no request. A 12-character text
 * must then produce exactly one request, whose JSON body carries the text as opinion and "1" as
 * type. The static context and local server are set up and removed as in the other screen tests.
 */
package com.alvalia.kt.ktandroid.aui.feedback;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * J77: a feedback of a chosen type is sent only once its text has at least ten characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {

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
    public void aShortTextIsRefusedAndTenCharactersAreSent() throws Exception {
        server.response = "{\"code\":\"A00000\"}";
        // The controller is kept so the activity can be destroyed at the end of the test.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.cb_1_feedback)).setChecked(true);
        EditText input = activity.findViewById(R.id.et_input_feedback);

        input.setText("太短了的描述文字");
        activity.findViewById(R.id.tv_confirm_feedback).performClick();
        // Running the main looper lets the click's handlers run, and the sleep gives any request
        // time to arrive, so a count of zero shows that none was sent.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(0, server.requests.get());

        // 12 characters, so this text meets the ten-character minimum and the same click should
        // now send it.
        input.setText("播放时声音会突然中断一下");
        activity.findViewById(R.id.tv_confirm_feedback).performClick();
        // Polling on exactly one request also confirms that the earlier refused click left no
        // extra request behind.
        LocalHttpServer.waitFor(() -> server.requests.get() == 1);
        JSONObject sent = new JSONObject(server.body);
        assertEquals("播放时声音会突然中断一下", sent.getString("opinion"));
        // The type is read as a string; "1" comes from the checked first checkbox.
        assertEquals("1", sent.getString("type"));
        // Destroys the activity before tearDown stops the server.
        controller.destroy();
    }
}
