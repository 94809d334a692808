/*
 * Logs in on the SMS-code screen against a local server whose answer marks the user as newly
 * registered and carries token "tk-7". The test waits until the screen finishes, then checks that
 * the token was stored and that the password-setting screen was started. The token is cleared in
 * `setUp`, so the stored value can only have come from this answer.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.content.Intent;
import android.widget.EditText;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.register.SetLoginPasswordActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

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
 * J15: logging in with phone and SMS code stores the token, loads the profile and sends a newly
 * registered user on to set a password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByAuthCodeActivityTest {

    /**
     * Fake server and its route, created per test and undone in `tearDown`.
     */
    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // Start logged out, so "tk-7" after the login proves that the response's token was saved.
        UserInfoUtil.setToken("");
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void newUserIsSentToSetAPassword() throws Exception {
        // The token sits at the top level of the answer, beside `code`; `register` true inside
        // `data` marks a new user.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"token\":\"tk-7\",\"data\":{\"register\":true,"
                + "\"userId\":7,\"information\":{\"userSettingMode\":0,\"mobile\":\"13800138000\"}}}";
        LoginByAuthCodeActivity activity = Robolectric.buildActivity(LoginByAuthCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("123456");

        activity.findViewById(R.id.tv_login).performClick();
        // Each poll drains the main looper and stops once the screen is finishing, which it does
        // after handling the login.
        LocalHttpServer.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });

        assertEquals("tk-7", UserInfoUtil.getToken());
        // `getNextStartedActivity` takes the intent off the queue; the screen started after login
        // must be `SetLoginPasswordActivity`.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
