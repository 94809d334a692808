/*
 * Drives the developer host screen under Robolectric: each test types or picks a host, clicks a
 * button, then reads the stored host preferences and the activity the screen asked to start. setUp
 * empties the mixer host key before building the activity, so a host saved by an earlier test
 * cannot hide a refused blank input. A restart is checked only after the main looper is idled for
 * 1100 ms, so a start posted with a delay up to that long is still seen.
 */
package com.alvalia.kt.ktandroid.test;

import android.os.Looper;
import android.widget.EditText;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.util.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J88: the developer screen stores the server host that ApiPaths reads at the next start, then
 * restarts the app on the start page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChangeHostActivityTest {

    private ChangeHostActivity activity;

    @Before
    public void setUp() {
        // The test runs under a plain android.app.Application, so BaseApplication's own start-up
        // never runs and both context holders are filled here, before the activity is built.
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.getInstance().putString("local_host_mixer", "");
        activity = Robolectric.buildActivity(ChangeHostActivity.class).setup().get();
    }

    /**
     * An unset key and the empty value written in setUp both read back as "", which the blank-host
     * test relies on.
     */
    private static String host(String key) {
        return PreferenceUtils.getInstance().getString(key, "");
    }

    @Test
    public void enteredHost_isSavedAndTheAppRestartsOnTheStartPage() {
        ((EditText) activity.findViewById(R.id.et_host)).setText(" https://my.api.example ");
        // The typed host has a space on each side; the stored value below has none, so the screen
        // trims the input before saving it.
        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals("https://my.api.example", host("local_host_mixer"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(StartPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void presetServer_setsAllFourHosts() {
        // One preset button writes four separate host keys in a single click.
        activity.findViewById(R.id.btn_test).performClick();

        assertEquals("http://test2.api.apphost.example", host("local_host_mixer"));
        assertEquals("http://test.trace.tracehost.example", host("local_host_data"));
        assertEquals("https://test.web.apphost.example", host("local_host_h5"));
        assertEquals("https://test.share.sharehost.example", host("local_host_h5_share"));
    }

    @Test
    public void blankHost_isRefusedAndNothingRestarts() {
        ((EditText) activity.findViewById(R.id.et_host)).setText("   ");
        // Three spaces trim to an empty host, which must be refused.
        activity.findViewById(R.id.btn_ok).performClick();
        // The looper is idled here too, so a delayed restart would have been recorded before the
        // null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("", host("local_host_mixer"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
