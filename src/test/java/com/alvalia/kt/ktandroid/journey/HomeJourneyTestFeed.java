/*
 * Walks the Discover tab against the test server as signed-in user 1: it checks the pager has
 * three pages with 推荐 at index 1, then loads the recommend feed, likes its first post and checks
 * the store records and counts the like, then loads the follow feed and checks that opening its
 * first post stores a read. The static helpers are package-visible: discover reaches the pager,
 * feedList switches to a page and returns its list, and titles renders a list's data as a
 * bracketed title string for one-line comparison.
 */
package com.alvalia.kt.ktandroid.journey;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.follow.adapter.FollowAdapter;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The Discover tab against the server's stand-in (J08).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestFeed extends JourneyPerTest {

    @Before
    public void bindServices() {
        HomeViews.bindServices();
    }

    @Test
    public void discoverShowsRecommendAndFollowFeedsAndKeepsLikesAndReads() throws Exception {
        // The like and read records below are looked up by uid 1, so the journey must be signed in
        // as user 1 before reaching MainActivity.
        HomeViews.signedIn(journey, 1, false);
        // the seeds have user 1 following user 3 ("follows": fromUid 1, toUid 3)
        MainActivity main = journey.toMain();
        ViewPager pages = discover(main);
        // Later steps rely on these positions: feedList is called with 1 for the recommend feed
        // and 0 for the follow feed.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("推荐", pages.getAdapter().getPageTitle(1).toString());

        // 推荐: the recommended posts, newest first
        RecyclerView recommend = feedList(main, pages, 1, RecommendFragmentAdapter.class);
        // Waits on the adapter's data, not child views, because the RecyclerView only lays out the
        // rows that fit on screen.
        Journey.waitFor(() -> ((BaseQuickAdapter<?, ?>) recommend.getAdapter()).getData().size() == 7);
        assertEquals("[汴京夜市里的小吃, 睡前五分钟：安静的力量, 一组老宅的照片, 江南小镇的清晨, 读《山河旧事》：小镇的百年, 宋朝人的一天, 内向者的独处清单]",
                titles(recommend));

        // a like is kept for the user and counted on the post
        Journey.waitFor(() -> recommend.getChildCount() > 0);
        // The first laid-out row is expected to show post 50104, whose stored likeCount is checked
        // below.
        Journey.tap(recommend.getChildAt(0).findViewById(R.id.ll_like));
        // The like reaches the store asynchronously, so the count is read only after the like row
        // appears.
        Journey.waitFor(() -> store.where("feed_likes", "uid", 1).size() == 1);
        assertEquals(10, store.byId("feeds", 50104).get("likeCount").getAsInt());

        // 关注: the posts of the followed user; opening one marks it read
        RecyclerView follows = feedList(main, pages, 0, FollowAdapter.class);
        // Only the 4 posts of followed user 3 remain out of the 7 recommended ones.
        Journey.waitFor(() -> ((BaseQuickAdapter<?, ?>) follows.getAdapter()).getData().size() == 4);
        assertEquals("[一组老宅的照片, 江南小镇的清晨, 读《山河旧事》：小镇的百年, 内向者的独处清单]", titles(follows));
        Journey.waitFor(() -> follows.getChildCount() > 0);
        HomeViews.pace();
        Journey.tap(follows.getChildAt(0).findViewById(R.id.ll_click_content));
        // 50102 is the post of the first follow row, 一组老宅的照片.
        Journey.waitFor(() -> store.filter("feed_reads", r -> server.Store.matches(r, "uid", 1) && server.Store.matches(r, "postId", 50102)).size() == 1);
    }

    /** Taps the main tab Discover; its pager of feed pages, once it has them. */
    static ViewPager discover(MainActivity main) throws InterruptedException {
        Journey.tap(main.findViewById(R.id.ll_main_tab_discover));
        // Both the pager and its adapter come in after the tap, so each is checked before the
        // pager is returned.
        Journey.waitFor(() -> main.findViewById(R.id.view_pager_content) != null
                && ((ViewPager) main.findViewById(R.id.view_pager_content)).getAdapter() != null);
        return main.findViewById(R.id.view_pager_content);
    }

    /** Taps the Discover tab's page tab; the page's feed list, once its fragment has its view. */
    static RecyclerView feedList(MainActivity main, ViewPager pages, int position, Class<?> adapterType) throws InterruptedException {
        // The page is switched through the tab strip's tab view, then the pager is settled on that
        // position.
        Journey.tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) main.findViewById(R.id.tab_layout_pinterest)).getTabAt(position));
        HomeViews.settle(pages, position);
        androidx.fragment.app.FragmentStatePagerAdapter adapter = (androidx.fragment.app.FragmentStatePagerAdapter) pages.getAdapter();
        // Waits until the fragment the adapter gives for the position has a view and that view
        // holds a list of the given adapter type.
        Journey.waitFor(() -> adapter.getItem(position).getView() != null
                && HomeViews.list(adapter.getItem(position).getView(), adapterType) != null);
        return HomeViews.list(adapter.getItem(position).getView(), adapterType);
    }

    static String titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every item is cast to the information bean, so both feeds' adapters must hold that
            // type or the cast throws.
            titles.add(((FollowFragmentResult.DataBean.InformationBean) item).getTchip().getTitle());
        }
        return titles.toString();
    }
}
