package com.alvalia.kt.ktandroid.aui.start;

import android.content.Intent;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.util.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the launcher runs it: BaseApplication (the manifest's application), then
 * StartPageActivity, with the server pointed at a port of this machine where nothing listens, so
 * the settings and ad requests take the code's error path. Run it alone to see the screens reached:
 * mvn -B -ntp test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void pointServerHere() throws Exception {
        String host = LocalHttpServer.unreachableUrl().replace("/none", "");
        for (String key : new String[]{"local_host_mixer", "local_host_data", "local_host_h5", "local_host_h5_share"}) {
            PreferenceUtils.getInstance().putString(key, host);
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

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MainTab.Home.toString()));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog"));
        System.out.println("Screens reached: StartPageActivity -> MainActivity (tab Home, privacy consent shown)");
    }

    private Intent start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(start);
        LocalHttpServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        System.out.println("Screens reached: StartPageActivity -> " + next.getComponent().getShortClassName());
        return next;
    }
}
