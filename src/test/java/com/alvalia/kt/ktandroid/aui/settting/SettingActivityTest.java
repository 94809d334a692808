/*
 * Runs SettingActivity against a LocalHttpServer reached through LocalServerRoute; setUp installs
 * the route, and tearDown restores it before stopping the server. One test checks how the screen
 * reacts to a server flag, then the About click. The other stores a token and taps sign-out. It
 * then finds the confirmation button in the dialog by its text and checks that the session ends
 * and the activity finishes.
 */
package com.alvalia.kt.ktandroid.aui.settting;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.corelibrary.widget.dialog.DialogBottomBtn;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutWeActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J75: the settings page shows the teen-mode state, hides the notification row when the server
 * says so, and opens About. J20: signing out after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        // Both static context fields are given the Robolectric application before any screen is
        // built.
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        route.restore();
        server.stop();
    }

    @Test
    public void theServerHidesTheNotificationRowAndAboutOpens() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"showPushSetting\":false}}}";
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        View notice = activity.findViewById(R.id.rl_notice);
        // The flag arrives through a request, so the wait polls until the row is hidden rather
        // than checking right after setup.
        LocalHttpServer.waitFor(() -> notice.getVisibility() == View.GONE);
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tv_status_flag)).getText().toString());

        activity.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutWeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The controller is destroyed so this screen is torn down before the next test runs.
        controller.destroy();
    }

    @Test
    public void confirmingSignOutLogsOutAndClosesSettings() throws Exception {
        // A token is stored first so there is a session for the sign-out to end.
        UserInfoUtil.setToken("token-1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_logout).performClick();
        // Runs the work posted by the click so the confirmation dialog exists before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The search finds the TextView holding the label, and the loop climbs its parents to the
        // enclosing DialogBottomBtn, which is the view that gets the click.
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        while (!(confirm instanceof DialogBottomBtn)) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        // Runs the work the confirmation posted before the login state and finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoUtil.isLogin());
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search from view. It returns the first TextView whose text equals text exactly,
     * visiting a group's children in index order, or null when nothing matches. contentEquals
     * compares character content, so styled text matches too.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
