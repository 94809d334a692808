package com.alvalia.kt.ktandroid.flutter;

import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: a page url opens the Flutter page (follow / fans list) or the native page it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlutterRouterTest {

    private Activity activity;

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void followFansUrl_opensTheFlutterPageForAResult() {
        // The query ?type=1 is carried in the url and an empty raw HashMap is passed, and 7 must
        // come back as the request code.
        assertTrue(FlutterRouter.openPageForResult(activity, "flutter://follow_fans?type=1", new HashMap(), 7));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KtFlutterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
    }

    @Test
    public void nativeUserCenter_opensTheUsersHomeAndUnknownPagesAreRefused() {
        // userId is given as the integer 12 but is forwarded as the string extra "12" under
        // ownerId.
        assertTrue(FlutterRouter.openPage(activity, "native://user_center", Collections.singletonMap("userId", 12)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("ownerId"));

        // There are two refusals: an unknown flutter page, and a known native page without its
        // userId. Both return false.
        assertFalse(FlutterRouter.openPage(activity, "flutter://unknown", new HashMap()));
        assertFalse(FlutterRouter.openPage(activity, "native://user_center", new HashMap()));
        // The intent from the successful call was already taken, so null here shows that neither
        // refused call started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
