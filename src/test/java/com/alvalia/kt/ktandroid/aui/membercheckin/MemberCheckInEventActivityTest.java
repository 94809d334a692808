/*
 * Checks that the punch hub's launcher honours login state: with a token it starts the hub, and
 * the hub shows three tabs with the requested one selected. Without a token it must not start the
 * hub. A plain caller activity is used for the launch, and the intent it records is then fed into
 * a built `MemberCheckInEventActivity`.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J58: the punch hub opens on the asked tab (check-ins, posts, rewards) for a logged-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCheckInEventActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;
    /**
     * Plain activity used only to call `launch` and to record the intent that launch produces.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void aLoggedInUserGetsTheThreeTabsOnTheAskedOne() throws Exception {
        // Any non-empty token counts as logged in for this test.
        UserInfoUtil.setToken("t5-token");
        MemberCheckInEventActivity.launch(caller, 2);
        // The hub is not started automatically; the recorded intent is used below to build it.
        Intent intent = shadowOf(caller).getNextStartedActivity();

        // Building from the launch intent carries the requested tab index (2) into the hub.
        MemberCheckInEventActivity hub = Robolectric.buildActivity(MemberCheckInEventActivity.class, intent).setup().get();
        LocalHttpServer.waitFor(() -> true);
        TabLayout tabs = hub.findViewById(R.id.tab_member_checkin_event);
        // The third tab, index 2, is the rewards tab, and the pager opens on it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("奖励记录", tabs.getTabAt(2).getText().toString());
        assertEquals(2, ((ViewPager) hub.findViewById(R.id.viewpager_member_checkin_event)).getCurrentItem());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginInstead() {
        UserInfoUtil.setToken("");
        // Without a token the launch may start nothing or start a different screen; either way,
        // the hub itself must not be started.
        MemberCheckInEventActivity.launch(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent == null
                || !MemberCheckInEventActivity.class.getName().equals(intent.getComponent().getClassName()));
    }
}
