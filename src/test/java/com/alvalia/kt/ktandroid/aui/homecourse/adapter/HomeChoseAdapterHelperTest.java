/*
 * Checks that HomeChoseAdapter's holder creation and binding agree, using a started Activity as
 * its context. Each test sets the items, creates the holder for an item's view type, and binds it
 * by hand as RecyclerView would. One test binds a bigBlockModule and passes if nothing throws. The
 * other binds a paged module with five entries, then binds the same holder to an empty one, and
 * expects the pager adapter and the indicator from the first bind to be gone.
 */
package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.NoHeadAudioBookViewHolder;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BigBlockBean;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A feed module (label page, home channel) turns into a row whose holder is the one its bind expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeChoseAdapterHelperTest {

    private Activity activity;

    @Before
    public void startAnActivity() {
        // The static context fields are filled before the activity is built, because the test runs
        // with a plain Application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        BaseApplication.context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bigBlockModule_bindsItsHeadImageWithoutACrash() {
        HomeChoseInfo info = new HomeChoseInfo();
        info.type = "bigBlockModule";
        info.bigBlockModule = new BigBlockBean();
        // There is no assertion in this test; it fails only if creating or binding the holder
        // throws.
        info.bigBlockModule.imgUrl = "http://localhost/big.png";
        HomeChoseAdapter adapter = new HomeChoseAdapter(activity);
        adapter.setItems(new ArrayList<>(Collections.singletonList(info)));

        // The view type comes from getItemViewType(0), so the holder is the one the adapter itself
        // picks for this item.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        // the bind casts type 34 to BlockHeadViewHolder
        adapter.onBindViewHolder(holder, 0);
    }

    @Test
    public void pagedModule_reboundToAnEmptyBlock_dropsTheEarlierPagesAndDots() {
        HomeChoseInfo full = new HomeChoseInfo();
        full.type = "lessonArticleList";
        full.feedList = new ArrayList<>(Arrays.asList(new SquareChipBean(), new SquareChipBean(),
                new SquareChipBean(), new SquareChipBean(), new SquareChipBean()));
        HomeChoseInfo empty = new HomeChoseInfo();
        empty.type = "lessonArticleList";
        empty.feedList = new ArrayList<>();
        HomeChoseAdapter adapter = new HomeChoseAdapter(activity);
        adapter.setItems(new ArrayList<>(Arrays.asList(full, empty)));

        // Both items share a type, so one holder can serve both, much as a recycled row would.
        NoHeadAudioBookViewHolder holder = (NoHeadAudioBookViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // With five entries, the indicator is visible after the first bind.
        assertEquals(View.VISIBLE, holder.indicatorLayout.getVisibility());
        // the recycled row now shows the second block, whose list is empty
        adapter.onBindViewHolder(holder, 1);

        // Binding an empty list must remove the earlier pager adapter and hide the dots; otherwise
        // the first block's pages would stay on the row.
        assertNull(holder.viewPager.getAdapter());
        assertEquals(View.GONE, holder.indicatorLayout.getVisibility());
    }
}
