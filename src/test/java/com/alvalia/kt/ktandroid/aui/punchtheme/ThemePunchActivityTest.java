/*
 * Calls ThemePunchActivity.launch from a plain activity with a punch id and a feed id. launch
 * first asks the local server whether the user is banned, and only a reply with banFlag false
 * starts the editing page. setUp gives the user a token and a mobile number before any launch, and
 * tearDown undoes the route and then stops the server.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J60: before writing a theme punch the ban check runs; a banned user stays out, others get the full editing page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePunchActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        // Gives the user a token and a mobile number before launch is called.
        UserInfoUtil.setToken("t5-token");
        UserInfoUtil.setMobile("13800000000");
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void anUnbannedUserGetsTheEditingPageForTheTopic() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"banFlag\":false}}}";
        ThemePunchActivity.launch(caller, "p7", "f3");
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        LocalHttpServer.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);

        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ThemePunchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p7", intent.getStringExtra(ThemePunchActivity.ID_PUNCH_ID));
        assertEquals("f3", intent.getStringExtra(ThemePunchActivity.ID_FEED_ID));
        // The default passed here is true, so a false result shows the extra was explicitly set to
        // false.
        assertFalse(intent.getBooleanExtra(ThemePunchActivity.ID_SHOW_HEDAD_ONLY, true));
    }

    @Test
    public void aBannedUserIsKeptOut() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"banFlag\":true}}}";
        ThemePunchActivity.launch(caller, "p7", "f3");
        // A banned reply starts nothing, so there is no event to wait for; the test waits for the
        // single request, sleeps 300 ms while the reply is handled, then calls waitFor with a
        // condition that is already true before it checks that no activity started.
        LocalHttpServer.waitFor(() -> server.requests.get() == 1);
        Thread.sleep(300);
        LocalHttpServer.waitFor(() -> true);

        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
