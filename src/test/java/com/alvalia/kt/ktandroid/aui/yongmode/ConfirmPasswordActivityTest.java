/*
 * Opens the confirmation step of setting a password, with the first entry passed in as an extra.
 * It types a different second entry into the PasswordView and checks what the page does after its
 * main looper runs. setUp also initialises GreenDaoUtil and sets user mode 0 so the test starts
 * outside teen mode. The local server counts requests so the test can show that none were sent.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.widget.PasswordView;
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
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J79: turning teen mode on takes the same 4-digit password twice; a different second entry is
 * rejected on the page, cleared, and nothing is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmPasswordActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        AppContextHolder.init(app);
        GreenDaoUtil.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // Mode 0 is the starting state, and the final check that teen mode is still off depends on
        // it.
        UserInfoUtil.setUserMode(0);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    /**
     * Builds the page as if the first entry were already made. "password" holds that entry, and
     * isChangePassword false means the mode is being turned on rather than a password changed.
     */
    private ActivityController<ConfirmPasswordActivity> confirmAfterFirstEntry(String first) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPasswordActivity.class)
                .putExtra("password", first)
                .putExtra("isChangePassword", false);
        return Robolectric.buildActivity(ConfirmPasswordActivity.class, intent).setup();
    }

    @Test
    public void differentSecondEntryIsRejectedWithoutARequest() {
        ConfirmPasswordActivity activity = confirmAfterFirstEntry("1234").get();
        PasswordView passwordView = activity.findViewById(R.id.pv_forget_password);

        // 4321 against a first entry of 1234 has the same length but different digits, so only the
        // comparison can reject it.
        passwordView.setText("4321");
        // Runs the main looper forward 200 ms so any posted or delayed handling of the completed
        // entry runs before the checks.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        // The message appears in the page's own text view (sd_toash), not in a system Toast.
        assertEquals("两次密码不一致，请重新输入",
                ((TextView) activity.findViewById(R.id.sd_toash)).getText().toString());
        // The entry is cleared so the user can type the second password again.
        assertEquals("", passwordView.getText().toString());
        // Zero requests together with an unfinished activity show that the mismatch stops at the
        // page.
        assertEquals(0, server.requests.get());
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoUtil.isYoungMode());
    }
}
