package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * J14: when a preload said one-key login was ready but the auth page cannot open (the carrier
 * stand-in never reports a login), the user lands on the SMS-code login and a new preload runs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void oneKeyLoginFallsBackToSmsLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.shanyanState = 101;

        LoginHelper.startLogin(host, false);
        idleMainLooper();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginByAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, LoginHelper.shanyanState);
    }
}
