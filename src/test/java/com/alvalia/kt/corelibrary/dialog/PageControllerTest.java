/*
 * Checks under Robolectric how PageController drives a DataStateMaskView and a LoadingController.
 * setUp builds a fresh activity, mask view and a LoadingController stub for each test. The stub
 * counts showLoading calls and keeps the loading flag that isLoading reports back to the
 * controller. Each test calls controller methods, then reads the mask's status and visibility or
 * the stub's counter. The last test uses a real ProgressLoading instead and idles the main looper
 * so its posted work runs.
 */
package com.alvalia.kt.corelibrary.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.loading.LoadingController;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageControllerTest {

    private DataStateMaskView maskView;
    private PageController controller;
    /**
     * The stub's loading state: showLoading sets it, hideLoading, dismissLoading and clearLoading
     * clear it, and isLoading returns it.
     */
    private final boolean[] loading = new boolean[1];
    /**
     * Counts showLoading calls, which aRunningIndicatorIsNotRestarted checks.
     */
    private int shows;
    private int reloads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        maskView = new DataStateMaskView(activity);
        controller = new PageController(activity, new LoadingController() {
            @Override
            public void showLoading() {
                shows++;
                loading[0] = true;
            }

            @Override
            public void hideLoading() {
                loading[0] = false;
            }

            @Override
            public void dismissLoading() {
                loading[0] = false;
            }

            @Override
            public void clearLoading() {
                loading[0] = false;
            }

            @Override
            public boolean isLoading() {
                return loading[0];
            }
        }, null, maskView);
    }

    @Test
    public void onlyTheFirstLoadShowsTheMaskLoadingState() {
        assertEquals(DataStateMaskView.STATUS.NEVER_LOAD, maskView.getStatus());
        // A mask that has never loaded switches to LOADING and becomes visible.
        controller.showLoadingIfNeverLoaded();
        assertEquals(DataStateMaskView.STATUS.LOADING, maskView.getStatus());
        assertEquals(View.VISIBLE, maskView.getVisibility());

        // After showContent the mask is HIDDEN and gone, and a second showLoadingIfNeverLoaded
        // leaves it that way.
        controller.showContent();
        controller.showLoadingIfNeverLoaded();
        assertEquals(DataStateMaskView.STATUS.HIDDEN, maskView.getStatus());
        assertEquals(View.GONE, maskView.getVisibility());
    }

    @Test
    public void aTapOnTheNetworkErrorAsksForAReload() {
        maskView.setStateShowListener(() -> reloads++);
        controller.showErrorView();
        assertEquals(DataStateMaskView.STATUS.NETWORK_BROKEN, maskView.getStatus());

        // The error state is read as the mask's third child, and its first child is the tapped
        // view, so this depends on the mask's child order.
        ViewGroup errorState = (ViewGroup) maskView.getChildAt(2);
        errorState.getChildAt(0).performClick();
        assertEquals(1, reloads);
    }

    @Test
    public void aRunningIndicatorIsNotRestarted() {
        // The second call sees isLoading true from the stub and does not call showLoading again,
        // so shows stays 1.
        controller.showLoadingIfIdle();
        controller.showLoadingIfIdle();
        assertEquals(1, shows);
        controller.hideLoadingView();
        assertFalse(loading[0]);
        // hideLoadingView has cleared the flag, so this call shows again and shows becomes 2.
        controller.showLoadingIfIdle();
        assertEquals(2, shows);
    }

    @Test
    public void aShownIndicatorIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressLoading hud = new ProgressLoading(activity);
        PageController page = new PageController(activity, hud, null, new DataStateMaskView(activity));
        page.hideKeyboardAndClearLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hud.isLoading());
        page.dismissLoading();
        // idleFor moves the main looper's clock one second ahead, so tasks posted with up to that
        // delay also run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(hud.isLoading());
    }
}
