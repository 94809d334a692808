package com.alvalia.kt.ktandroid.helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.journey.Journey;
import com.alvalia.kt.ktandroid.widget.homedialog.HomePopUpDialog;
import com.alvalia.kt.util.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J05: once the privacy consent is given and the first-run guide has been seen, the main screen
 * shows the server's ad pop-up from the home pop-up queue.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupProcessorTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        // The queue starts once a process; a new process is what this test stands for.
        Field instance = HomePopupProcessor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void mainScreenShowsTheServersAdPopup() throws Exception {
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", true);
        PrefUtils.putValue("beginner_guid", true);
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"banner\":"
                + "{\"imgUrl\":\"http://127.0.0.1/pop.png\",\"skipType\":14,\"skipTarget\":\"5\"}}}}";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalHttpServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home_popup") != null);

        Fragment popup = main.getSupportFragmentManager().findFragmentByTag("home_popup");
        assertTrue(popup instanceof HomePopUpDialog);
    }

    /** A user who declines the privacy terms is asked again when the main screen opens again. */
    @Test
    public void declinedConsentIsAskedAgain() throws Exception {
        PreferenceUtils.getInstance().putBoolean("privacy_had_agree", false);
        PrefUtils.putValue("beginner_guid", true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment privacy = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog");
        Journey.tap(privacy.getDialog().findViewById(R.id.tv_cancel));
        assertTrue(first.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("NewHomePrivacyDialog"));
    }
}
