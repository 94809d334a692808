/*
 * Checks how the chapter list adapter shows each chapter's state and reports taps. Rows are built
 * and bound by hand through onCreateViewHolder and onBindViewHolder, without a RecyclerView, and
 * the test reads the lock and trial icons on each row. One test covers the default adapter with
 * trial, locked and owned chapters and a tap. The other covers the "EBOOK" adapter with a chapter
 * that is both trial and owned.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.catalog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.util.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J35/J29: the chapter list shows which chapters are locked, which are a free trial, and plays the
 * tapped one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogAdapterTest {

    @Before
    public void setUp() {
        // The adapter's views are inflated from the application, so both static context holders
        // must point at it first.
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The arguments set, in order, the chapter index, purchased, trial and canPlay. The name is
     * built from the index, for example "第2章" for index 2.
     */
    private static CatalogInfo chapter(int index, boolean purchased, boolean trial, boolean canPlay) {
        CatalogInfo info = new CatalogInfo();
        info.setIndex(index);
        info.setArticleName("第" + index + "章");
        info.setPurchased(purchased);
        info.setTry(trial);
        info.setCanPlay(canPlay);
        return info;
    }

    /**
     * A fresh FrameLayout serves as parent with view type 0, so each call yields a new,
     * independent row bound to one position.
     */
    private RecyclerView.ViewHolder bind(CatalogAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void lockedTrialAndOwnedChaptersShowTheirStateAndTapsReportThePosition() {
        // Positions 0, 1 and 2 are a trial chapter, a locked chapter (neither bought nor trial)
        // and an owned chapter. None of them may play.
        CatalogAdapter adapter = new CatalogAdapter(Arrays.asList(
                chapter(1, false, true, false), chapter(2, false, false, false), chapter(3, true, false, false)));
        List<Integer> taps = new ArrayList<>();
        adapter.setClickListener(taps::add);

        View trial = bind(adapter, 0).itemView;
        View locked = bind(adapter, 1).itemView;
        View owned = bind(adapter, 2).itemView;

        assertEquals(View.VISIBLE, trial.findViewById(R.id.iv_try).getVisibility());
        assertEquals(View.GONE, trial.findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.iv_try).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.iv_try).getVisibility());
        // The index column shows the chapter's own index, 2, for the row at position 1.
        assertEquals("2", ((android.widget.TextView) locked.findViewById(R.id.catalog_index)).getText().toString());

        locked.findViewById(R.id.catalog_container).performClick();
        // The listener receives the adapter position, 1, not the chapter index, 2.
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void ebookRowsPutTheTrialMarkBeforeOwnership() {
        // Purchased and trial are both true, so this row shows which of the two the "EBOOK" mode
        // checks first.
        CatalogInfo trialAndOwned = chapter(1, true, true, false);
        CatalogAdapter adapter = new CatalogAdapter(Arrays.asList(trialAndOwned), "EBOOK");

        View row = bind(adapter, 0).itemView;

        // The trial mark is shown and the lock is hidden for this row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_try).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.lock_iv).getVisibility());
    }
}
