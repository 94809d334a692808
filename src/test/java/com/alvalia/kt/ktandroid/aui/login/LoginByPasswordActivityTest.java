/*
 * Runs the password-login screen against a local server. A valid login must store the token from
 * the answer. A password outside the allowed length must be rejected with a toast and no request.
 * `setUp` opens the screen already filled with a phone number, and each test then only sets the
 * password and taps login.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.widget.EditText;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J16: password login keeps the token the server hands back;
 * a too-short password is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Built fresh in `setUp` with the phone field filled, so each test only supplies a password.
     */
    private LoginByPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // Clear the token before each test, so a stored "tk-42" can only come from the login
        // answer.
        UserInfoUtil.setToken("");
        activity = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_new_phone)).setText("13800138000");
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void loginStoresTheReturnedToken() throws Exception {
        // Only the top-level token in the answer is checked; `data` carries just a nickname.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\",\"token\":\"tk-42\",\"data\":{\"nickName\":\"a\"}}";
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc12345");

        activity.findViewById(R.id.btn_login).performClick();
        // Polls with the main looper drained each time, until the token reads "tk-42".
        LocalHttpServer.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return "tk-42".equals(UserInfoUtil.getToken());
        });
    }

    @Test
    public void shortPasswordIsRefusedLocally() {
        ((EditText) activity.findViewById(R.id.et_password)).setText(" abc12 ");

        activity.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        // The server's request counter is still 0, so the check stopped the login before anything
        // was sent.
        assertEquals(0, server.requests.get());
    }
}
