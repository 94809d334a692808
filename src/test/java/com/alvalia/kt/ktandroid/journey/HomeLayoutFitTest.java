/*
 * Checks that home layouts hold the views and positions their code relies on: the spotlight
 * guide's overlay, the channel tabs' custom views, the slogans, and the bottom tab bar below the
 * pages. The guide test shows HomeSpotlightGuide over a bare host activity with plain anchor
 * views. The channel test walks to MainActivity with the journey inherited from JourneyPerTest.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.HomeSpotlightGuide;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.test.ChangeHostActivity;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home screens whose layouts must fit their code: the spotlight guide (J05), the home channel tabs
 * and slogans (J06) and the main tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutFitTest extends JourneyPerTest {

    @Test
    public void spotlightGuideShowsItsStepsOverTheScreen() {
        // Builds, creates and resumes the host, so that the guide has a window to add its overlay
        // to.
        Activity activity = Robolectric.buildActivity(ChangeHostActivity.class).setup().get();
        View anchor = new View(activity);
        // One anchor serves for all three targets and the finish callback does nothing, because
        // only the first step's overlay is checked.
        new HomeSpotlightGuide().show(activity, new TabLayout(activity), anchor, anchor, anchor, () -> { });
        Journey.idle();

        View content = activity.getWindow().getDecorView().findViewById(R.id.content_layout);
        assertNotNull("the first step's overlay is on screen", content);
        // A positive top margin shows the overlay was placed away from the window's top edge.
        assertTrue(((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin > 0);
    }

    @Test
    public void homeChannelsGetStyledTabsSlogansAndTheTabBarBelow() throws Exception {
        MainActivity main = journey.toMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tabs get custom views only after the channels load, so the wait checks both the
        // count and tab 0's view.
        Journey.waitFor(() -> tabs.getTabCount() >= 2 && tabs.getTabAt(0).getCustomView() != null);

        ViewPager channelPager = main.findViewById(R.id.vp_home);
        // The page is set directly, without a tap; the selected tab's styling must follow the
        // pager.
        channelPager.setCurrentItem(1);
        Journey.idle();

        View selected = tabs.getTabAt(1).getCustomView();
        assertEquals(View.VISIBLE, selected.findViewById(R.id.line).getVisibility());
        assertTrue(selected.findViewById(R.id.tv_column_name) instanceof TextSemibold);
        ViewPager slogans = main.findViewById(R.id.vp_slog);
        assertTrue("slogans are shown", slogans.getChildCount() > 0);

        // The tab bar sits below the tab pages.
        View bar = main.findViewById(R.id.main_bottom);
        View pages = main.findViewById(R.id.main_fragment);
        // Compares laid-out edges, so the bar must start at or below the bottom of the fragment
        // container.
        assertTrue(bar.getTop() >= pages.getBottom());
    }
}
