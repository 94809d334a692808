package com.alvalia.kt.ktandroid.aui.start;

import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.util.util.PreferenceUtils;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter;
import com.alvalia.kt.ktandroid.journey.Journey;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the launcher runs it: BaseApplication (the manifest's application), then
 * StartPageActivity, with the server pointed at a port of this machine where nothing listens, so
 * the settings and ad requests take the code's error path; and the same start against the stand-in
 * of the server (stubs/server), which fills the Home tab. Run it alone to see the screens reached
 * and what the Home tab shows: mvn -B -ntp test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the stand-in's run last: a start leaves process-wide state behind
public class AppStartTest {

    @Before
    public void pointServerHere() throws Exception {
        String host = LocalHttpServer.unreachableUrl().replace("/none", "");
        for (String key : new String[]{"local_host_mixer", "local_host_data", "local_host_h5", "local_host_h5_share"}) {
            PreferenceUtils.getInstance().putString(key, host);
        }
    }

    /** The screens a test opened; destroyed after it, so that none answers a later test's events. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException finishedAlready) {
                screen.destroy();
            }
        }
    }

    @Test
    public void firstLaunchOpensInterestPicking() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", false);
        Intent next = start();
        assertEquals(CharacterFollowActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherReachesMainActivityWithHomeTabAndPrivacyConsent() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Intent next = start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = opened(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MainTab.Home.toString()));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog"));
        System.out.println("Screens reached: StartPageActivity -> MainActivity (tab Home, privacy consent shown)");
    }

    /** A notification whose body carries no skip type: the start goes on as from the launcher. */
    @Test
    public void notificationWithoutSkipTypeStillLeavesTheStart() throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        Intent next = start("{\"extra\":{\"pushId\":\"7\"}}");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The start command's run against the stand-in of the server (stubs/server): the four host
     * preferences point at it, the launcher goes through StartPageActivity to MainActivity, and the
     * Home tab shows the channels and blocks of its seed.
     */
    @Test
    public void standInServerFillsTheHomeTabFromItsSeed() throws Exception {
        Journey journey = new Journey();
        try {
            MainActivity main = journey.toMain();
            TabLayout channels = main.findViewById(R.id.tab_layout);
            Journey.waitFor(() -> channels.getTabCount() > 0);
            RecyclerView list = main.findViewById(R.id.rv_content);
            Journey.waitFor(() -> list != null && list.getAdapter() instanceof HomeListenMemberTopAdapter
                    && list.getAdapter().getItemCount() == journey.route.server.store.where("home_blocks", "channelId", 1001).size());
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < channels.getTabCount(); i++) {
                titles.add(String.valueOf(((TextView) channels.getTabAt(i).getCustomView().findViewById(R.id.tv_column_name)).getText()));
            }
            List<String> blocks = new ArrayList<>();
            for (NewHomeInfo block : ((HomeListenMemberTopAdapter) list.getAdapter()).getData()) {
                blocks.add(block.title + " (" + block.type + ")");
            }
            System.out.println("Server stand-in: " + journey.route.server.url());
            System.out.println("Screens reached: " + String.join(" -> ", journey.screens));
            System.out.println("Home tab channels: " + titles);
            System.out.println("Home tab blocks of " + titles.get(0) + ": " + blocks);
            assertTrue(blocks.size() > 0);
        } finally {
            Journey.closeScreens();
            journey.route.restore();
        }
    }

    private Intent start() throws Exception {
        return start(null);
    }

    /** body: a notification's message, as a click on it hands to the start screen; null for none. */
    private Intent start(String body) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (body != null) {
            launcher.putExtra("body", body);
        }
        StartPageActivity start = opened(Robolectric.buildActivity(StartPageActivity.class, launcher)).setup().get();
        ShadowActivity shadow = shadowOf(start);
        LocalHttpServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        System.out.println("Screens reached: StartPageActivity -> " + next.getComponent().getShortClassName());
        return next;
    }
}
