/*
 * Fills in phone and code on the bind-phone screen, taps the login button and waits for the next
 * started activity. The server answers with process 2, and the test expects the account-merge
 * screen to be started.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.content.Intent;
import android.widget.EditText;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.combineaccount.CombineAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: binding a phone that already has an account (process 2) leads to the merge screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Fake server plus the route that sends the app's requests to it; both are rebuilt for each
     * test.
     */
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void phoneWithAnAccountOpensTheMergeScreen() throws Exception {
        // `process` 2 in the answer is the value the screen must turn into a start of
        // `CombineAccountActivity`.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"information\":"
                + "{\"process\":2,\"phone\":\"13800138000\"}}}";
        // The screen is opened with the "position" extra set to 0.
        Intent intent = new Intent().putExtra("position", 0);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("123456");

        // The tap starts the request; the screen's reaction comes back later on the main looper.
        activity.findViewById(R.id.tv_login).performClick();
        // One-slot array, so the lambda can hand the found intent back out while the local stays
        // effectively final.
        Intent[] next = new Intent[1];
        LocalHttpServer.waitFor(() -> {
            // Run any posted main-thread work on each poll, or the screen's response handling
            // would never execute and no activity would be started.
            ShadowLooper.idleMainLooper();
            // `peekNextStartedActivity` leaves the intent in place, so repeated polls do not
            // consume it.
            next[0] = shadowOf(activity).peekNextStartedActivity();
            return next[0] != null;
        });

        assertEquals(CombineAccountActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
