/*
 * Drives AboutWeActivity's update check end to end. Each test sets the JSON the local server
 * returns, builds the activity, clicks the update row, then polls the main looper for the
 * resulting dialog or toast. The app's shared OkHttp client is replaced in setUp by one routed to
 * the local server and restored in tearDown.
 */
package com.alvalia.kt.ktandroid.aui.aboutwe;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.LocalHttpServer;
import com.alvalia.kt.corelibrary.net.LocalServerRoute;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;

/**
 * J76: "check for updates" (sent to the local server) offers a newer version and says so when the
 * app is current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutWeActivityTest {

    private LocalHttpServer server;
    private LocalServerRoute route;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test config swaps in a plain Application, so the app's static context holders are
        // pointed at it before the activity reads them.
        BaseApplication.mAppContext = app;
        BaseApplication.appContext = app;
        AppContextHolder.init(app);
        server = new LocalHttpServer();
        // Installed before any activity is built, so requests made from setup() onward reach the
        // local server.
        route = new LocalServerRoute(server);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the app's client back, so the static field does not keep pointing later tests at a
        // server that is about to stop.
        route.restore();
        server.stop();
    }

    @Test
    public void aNewerVersionIsOfferedForUpdate() throws Exception {
        // Differs from the other test's answer only in a high versionCode and the extra download
        // fields; that difference separates the dialog case from the toast case.
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"versionCode\":99999,"
                + "\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"isMust\":2}}}";
        AboutWeActivity activity = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        activity.findViewById(R.id.rl_update).performClick();
        // The dialog's views are searched recursively for the prompt text, since the test does not
        // depend on the dialog's layout.
        LocalHttpServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定更新版本吗？"));
        // No toast at all, so the other outcome did not fire as well.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCurrentVersionIsReportedAsLatest() throws Exception {
        server.response = "{\"code\":\"A00000\",\"data\":{\"information\":{\"versionCode\":0}}}";
        AboutWeActivity activity = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        activity.findViewById(R.id.rl_update).performClick();
        LocalHttpServer.waitFor(() -> "您已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search of the view tree. contentEquals compares the CharSequence, so styled text
     * matches as well, and views that are neither TextViews nor groups give false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
