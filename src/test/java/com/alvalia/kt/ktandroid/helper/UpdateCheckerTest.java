/*
 * Drives UpdateChecker.isDailyUpdateDue through its once-a-day rule: due on the first call, not
 * due on an immediate second call, and due again once the stored last check time is set more than
 * a day back.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Application;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.util.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J76: the daily update check runs once, then not again until a day has passed (local rule only,
 * no address is called).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    @Test
    public void theUpdateCheckIsDueOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);

        assertTrue(UpdateChecker.isDailyUpdateDue());
        assertFalse(UpdateChecker.isDailyUpdateDue());

        // Twenty-five hours back puts the stored time past a one-day window, so the next call must
        // report the check as due again.
        PreferenceUtils.getInstance().putLong("lastUpdateTime",
                System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        assertTrue(UpdateChecker.isDailyUpdateDue());
    }
}
