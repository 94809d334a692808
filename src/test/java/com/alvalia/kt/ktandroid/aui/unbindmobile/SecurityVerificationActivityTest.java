/*
 * Runs SecurityVerificationActivity against a LocalHttpServer through LocalServerRoute. With a
 * mobile number stored, it taps send and waits for the next screen. It then checks that the
 * request body carries the number and that ModificationBindMobileActivity receives it, along with
 * the stored nation code.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.content.Intent;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: changing the bound phone first sends an SMS code to the current number, then opens the
 * code screen for that number.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityVerificationActivityTest {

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
    public void sentCodeOpensTheCodeScreenForTheBoundNumber() throws Exception {
        // The same success answer is used by both tests; only the stored number and nation code
        // differ.
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\"}";
        UserInfoUtil.setMobile("13800138000");
        Intent next = sendCode();

        // The request body is the failure message, so a failing run shows what was actually sent.
        assertTrue(server.body, server.body.contains("13800138000"));
        assertEquals(ModificationBindMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra(ModificationBindMobileActivity.PHONE));
    }

    /** The code screen verifies and resends with the nation code the code was sent with. */
    @Test
    public void codeScreenKeepsTheStoredNationCode() throws Exception {
        server.response = "{\"code\":\"A00000\",\"msg\":\"ok\"}";
        UserInfoUtil.setMobile("91234567");
        // Stored before the screen is built; the opened screen's NATION_CODE extra must carry this
        // same value.
        PrefUtils.putValue("nationCode", "852");
        Intent next = sendCode();

        assertEquals("852", next.getStringExtra(ModificationBindMobileActivity.NATION_CODE));
    }

    /** Taps send on the verification screen and returns the screen it opens. */
    private Intent sendCode() throws Exception {
        // The click starts a request whose callback is posted back to the main thread. Each poll
        // idles the main looper so that callback runs, then peeks at the started intent without
        // removing it.
        SecurityVerificationActivity activity = Robolectric.buildActivity(SecurityVerificationActivity.class).setup().get();
        activity.findViewById(R.id.btn_send_verification_code).performClick();
        // A one-element array lets the lambda pass the intent out, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        LocalHttpServer.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            next[0] = shadowOf(activity).peekNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }
}
