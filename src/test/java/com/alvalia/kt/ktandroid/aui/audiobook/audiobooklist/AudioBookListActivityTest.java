/*
 * Checks that the channel list screen makes one tab per channel in the server's answer and starts
 * on the channel named in the launch intent. A local server supplies three channels, the intent
 * asks for the second one, and the test waits for the tabs before reading the pager's position.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J30: the channel list (jump 34) shows one tab per server channel and opens on the asked one. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookListActivityTest {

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
    public void opensOnTheAskedChannel() throws Exception {
        // Three channels c1, c2 and c3 are served in this order, so each one's tab index follows
        // the order in the array.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"channelList\":["
                + "{\"channelId\":\"c1\",\"title\":\"文学\"},{\"channelId\":\"c2\",\"title\":\"历史\"},"
                + "{\"channelId\":\"c3\",\"title\":\"科普\"}]}}}";
        // The asked channel travels in the "channel_id" extra. c2 sits second in the answer.
        Intent intent = new Intent().putExtra("channel_id", "c2");
        AudioBookListActivity activity = Robolectric.buildActivity(AudioBookListActivity.class, intent).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The tabs appear only after the answer is parsed, so the pager position is read only once
        // all three exist.
        LocalHttpServer.waitFor(() -> tabs.getTabCount() == 3);
        // c2 is the second channel, so the pager is expected at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
