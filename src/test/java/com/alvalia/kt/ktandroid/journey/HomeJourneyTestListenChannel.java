/*
 * Drives Home's 听书 channel, the second of three channel tabs, against the test server. openChannel
 * taps that tab, finds the HomeListenMemberFragment's view by searching fragments and their child
 * fragments, and waits until the top list has more than three blocks and the bottom list has a
 * book before settling the home pager. One test drags the page up until the first book shows,
 * proving the blocks moved with it; the other taps the ranking block's third row and expects book
 * 103's detail screen.
 */
package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.HomeListenMemberFragment;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Home tab's 听书 channel (J06) against the server's stand-in: its blocks and the books below them scroll as one
 * page, and its ranking's rows open their books.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestListenChannel extends JourneyPerTest {

    @Before
    public void bindServices() {
        HomeViews.bindServices();
    }

    /** Home -> the 听书 channel's tab; the channel's page once its blocks and the books below them are in. */
    View openChannel(MainActivity main) throws InterruptedException {
        TabLayout channels = main.findViewById(R.id.tab_layout);
        // Tab index 1 is the 听书 channel only once all three tabs are in.
        Journey.waitFor(() -> channels.getTabCount() == 3);
        Journey.tap(channels.getTabAt(1).view);
        // The fragment can sit inside nested fragment managers, so the search recurses; the view
        // is looked up again once the wait passes.
        Journey.waitFor(() -> listenPage(main.getSupportFragmentManager().getFragments()) != null);
        View page = listenPage(main.getSupportFragmentManager().getFragments());
        RecyclerView top = page.findViewById(R.id.rv_top);
        RecyclerView bottom = page.findViewById(R.id.rv_bottom);
        // Both tests read child views of these lists, so each must have bound rows first.
        Journey.waitFor(() -> top.getChildCount() > 3 && bottom.getChildCount() > 0);
        // Settling the home pager first keeps the starting on-screen positions recorded by the
        // scroll test final.
        HomeViews.settle(main.findViewById(R.id.vp_home), 1);
        return page;
    }

    /** The view of the 听书 channel's page among the fragments and the fragments they hold, or null. */
    static View listenPage(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Depth-first: a HomeListenMemberFragment without a view gives null and the search
            // moves on to the next fragment.
            View found = fragment instanceof HomeListenMemberFragment ? fragment.getView()
                    : listenPage(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChannelScrollsAsOnePageFromItsFirstBlockToTheBooksBelow() throws Exception {
        MainActivity main = journey.toMain();
        View page = openChannel(main);
        View scroll = page.findViewById(R.id.elink);
        View firstBlock = ((RecyclerView) page.findViewById(R.id.rv_top)).getChildAt(0);
        View firstBook = ((RecyclerView) page.findViewById(R.id.rv_bottom)).getChildAt(0);
        int[] before = new int[2];
        firstBlock.getLocationOnScreen(before);
        Rect seen = new Rect();
        // The first block starts wholly on screen, its visible height equal to its full height,
        // while the first book starts off screen.
        assertTrue(firstBlock.getGlobalVisibleRect(seen) && seen.height() == firstBlock.getHeight());
        assertTrue(!firstBook.getGlobalVisibleRect(seen));

        // Each drag moves up half the scroll view's height; after 20 drags without the book
        // showing, the loop stops and the last assertion fails.
        for (int drag = 0; drag < 20 && !firstBook.getGlobalVisibleRect(seen); drag++) {
            MoneyJourneyTest.swipe(scroll, 0, -scroll.getHeight() / 2f);
            // Waiting for the page to settle makes the next visibility check see final positions.
            Journey.waitFor(() -> MoneyJourneyTest.settled(page));
        }
        int[] after = new int[2];
        firstBlock.getLocationOnScreen(after);
        // A smaller y shows the blocks scrolled with the books rather than the lower list
        // scrolling alone.
        assertTrue("the first block did not move", after[1] < before[1]);
        assertTrue("the books below are not reached", firstBook.getGlobalVisibleRect(seen));
    }

    @Test
    public void theRankingShowsItsRowsAndOneOpensItsBook() throws Exception {
        MainActivity main = journey.toMain();
        View page = openChannel(main);
        View block = HomeViews.block(page.findViewById(R.id.rv_top), "audioVipBookRanking");
        ViewPager pages = block.findViewById(R.id.view_pager);
        Journey.waitFor(() -> pages.getChildCount() > 0);
        // Assumes the pager's child order matches its item positions.
        RecyclerView rows = (RecyclerView) pages.getChildAt(pages.getCurrentItem());
        // 本周热播: the catalogue's audiobooks by plays; the last is 安静的力量 (103)
        Journey.waitFor(() -> rows.getChildCount() == 3);
        // With three rows, index 2 is the last, 安静的力量.
        View last = rows.getChildAt(2);
        assertTrue(Journey.fingerHigh(last));
        Journey.tap(last);
        ListenBookDetailActivity detail = journey.next(main);
        assertEquals("103", detail.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
    }
}
