/*
 * Robolectric tests of the teen-mode service, driven by its start_flag extra. With flag 2, the
 * used duration reads 0; with flag 1, the 1200 saved in setUp survives. With user_mode 0, an
 * app-background event posted on the default EventBus makes the service stop. start builds,
 * creates and starts the service through a controller that tearDown destroys, so each test's
 * service ends with it.
 */
package com.alvalia.kt.ktandroid.service.youngmode;

import android.app.Application;
import android.content.Intent;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J81: the teen-mode service counts the day's use; a restart (new day's limit granted) counts from
 * zero, and leaving the app outside teen mode stops the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YoungModeServiceTest {

    private ServiceController<YoungModeService> controller;

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        // 1200 is the duration already used before each test starts the service.
        YoungModeUtils.saveUsedDuration(1200);
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before start runs.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void start(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoungModeService.class);
        intent.putExtra("start_flag", flag);
        // startCommand passes flags 0 and start id 1.
        controller = Robolectric.buildService(YoungModeService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void restart_countsTheDayFromZero() {
        start(2);
        assertEquals(0, YoungModeUtils.getUsedDuration(true));
    }

    @Test
    public void start_keepsTheTimeAlreadyUsed() {
        start(1);
        assertEquals(1200, YoungModeUtils.getUsedDuration(true));
    }

    @Test
    public void goingToBackgroundOutsideTeenMode_stopsTheService() {
        // user_mode is set before start, so the service runs outside teen mode from its first
        // command.
        PrefUtils.putValue("user_mode", 0);
        start(1);

        EventBus.getDefault().post(new AppBackgroudEvent());

        // The application shadow records stopped services; the next one must be this service.
        Intent stopped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(YoungModeService.class.getName(), stopped.getComponent().getClassName());
    }
}
