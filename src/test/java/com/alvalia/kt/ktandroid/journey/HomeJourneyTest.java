/*
 * Journeys through the main screen that drive it with taps and wait for data that arrives
 * asynchronously. They check the Home tab's channel names, its ten block titles in order, and that
 * the banner and daily-picks blocks open book 101. Other journeys check that Mine and Search are
 * reached with no extra layer over their content, and that a scanned link opens in a web page. One
 * checks that a tab bar name and icon animation saved on one start show on the next. A signed-in
 * member gets four channels, with their listen and member content. `HomeViews.bindServices()` runs
 * before each test.
 */
package com.alvalia.kt.ktandroid.journey;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.mine.fragment.PersonalCenterFragment;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.google.android.material.tabs.TabLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.helper.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The main tabs against the server's stand-in: the Home tab's channels and blocks (J06).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTest extends JourneyPerTest {

    @Before
    public void bindServices() {
        // Runs before every test, so each journey starts with the services it needs already bound.
        HomeViews.bindServices();
    }

    @Test
    public void homeTabShowsChannelsAndBlocksAndOpensABook() throws Exception {
        MainActivity main = journey.toMain();

        TabLayout channels = main.findViewById(R.id.tab_layout);
        // The channels load asynchronously, so the titles are read only once all three tabs exist.
        Journey.waitFor(() -> channels.getTabCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < channels.getTabCount(); i++) {
            // Each tab's name is read from the `tv_column_name` text in its custom view.
            titles.add(((TextView) channels.getTabAt(i).getCustomView().findViewById(R.id.tv_column_name)).getText().toString());
        }
        assertEquals("[推荐, 听书, 人文]", titles.toString());

        RecyclerView blocks = HomeViews.homeList(main);
        // Waiting for all ten blocks keeps the title list below from being read while it is partly
        // filled.
        Journey.waitFor(() -> blocks.getAdapter().getItemCount() == 10);
        List<String> blockTitles = new ArrayList<>();
        // The adapter's data gives each block's `NewHomeInfo`, whose `title` is compared in
        // display order.
        for (NewHomeInfo info : ((HomeListenMemberTopAdapter) blocks.getAdapter()).getData()) {
            blockTitles.add(info.title);
        }
        assertEquals("[焦点, 快捷入口, 每日精读, 今日免费, 热播榜, 大咖读书会, 精品好书, 精品课程, 猜你喜欢, 十天读一本]", blockTitles.toString());

        // 焦点: the two banners turn on their own; a finger waits for the first (山河旧事 全本上线) and opens the book
        ViewPager banners = HomeViews.block(blocks, "bannerAd").findViewById(R.id.vp_banner);
        // Keeping the starting index lets the wait tell that the pager turned by itself and not
        // merely that it sits on an even index.
        int shown = banners.getCurrentItem();
        // With two banners an even index is the first banner; for example, a turn from index 1 to
        // 2 passes, while 1 to 3 keeps waiting.
        Journey.waitFor(() -> banners.getCurrentItem() != shown && banners.getCurrentItem() % 2 == 0);
        Journey.tap(banners);
        ListenBookDetailActivity banner = journey.next(main);
        assertEquals("101", banner.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
        // Closing the book page and pacing before going on keeps the next tap from landing while
        // the detail screen is still open.
        Journey.tap(banner.findViewById(R.id.iv_back_black));
        HomeViews.closed(banner);
        HomeViews.pace();

        // 每日精读: its books come from the catalogue; a tap opens the book
        RecyclerView picks = HomeViews.block(blocks, "bookWidthNModule").findViewById(R.id.view_recycle);
        // The adapter can report items before rows are laid out, so this waits for child views
        // before `getChildAt(0)` is used.
        Journey.waitFor(() -> picks.getChildCount() > 0);
        assertEquals(3, picks.getAdapter().getItemCount());
        assertEquals("山河旧事", ((TextView) picks.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        Journey.tap(picks.getChildAt(0));
        ListenBookDetailActivity detail = journey.next(main);
        assertEquals("101", detail.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
    }

    @Test
    public void aFingerReachesMineAndSearchWithNoLoadingLayerLeft() throws Exception {
        MainActivity main = journey.toMain();
        // The search box must be shown before the tab switch, so its later tap is not made on a
        // view still loading.
        Journey.waitFor(() -> main.findViewById(R.id.rl_search) != null && main.findViewById(R.id.rl_search).isShown());
        // The content frame is taken here so its child count can be checked after the tab switch
        // and the move to Search.
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        // The Home tap and the search tap follow only once the Mine fragment is visible, proving a
        // finger reached Mine first.
        Journey.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalCenterFragment && f.isVisible()));
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        Journey.tap(main.findViewById(R.id.rl_search));
        SearchActivity search = journey.next(main);
        // the loading layer (the HUD's clickable mask) is on neither screen
        assertEquals(1, content.getChildCount());
        assertEquals(1, ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void aScannedLinkOpensInTheCampaignPage() throws Exception {
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.iv_scan));
        com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity scanner = journey.next(main);
        // the scanner SDK's answer (there is no camera here), not a tap
        String link = journey.route.server.url() + "/h5/activity/spring";
        // The scan result is handed straight to the activity's success callback, since no camera
        // runs in the test.
        scanner.onScanQRCodeSuccess(link);
        android.app.Activity page = journey.next(scanner);
        assertEquals(link, page.getIntent().getStringExtra("WEB_URL"));
    }

    @Test
    public void mainScreenTakesTheServersTabBarAndHotWords() throws Exception {
        // The storage and phone-state permissions are granted before the main screen opens, so the
        // tab bar's names and animation zip can be fetched and saved.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = journey.toMain();
        // the bar's names and the zip of its icon animations arrive, for the next start
        Journey.waitFor(() -> !android.text.TextUtils.isEmpty(PrefUtils.getString("bottom_bar_animation_file_name")));

        // the search box of Discover shows the most played title
        Journey.tap(main.findViewById(R.id.ll_main_tab_discover));
        Journey.waitFor(() -> main.findViewById(R.id.tv_search_discover) != null
                && "山河旧事".contentEquals(((TextView) main.findViewById(R.id.tv_search_discover)).getText()));

        // A second main screen reads the saved bar, so its bookshelf tab must show the server's
        // label and a loaded Lottie composition.
        MainActivity again = journey.toMain();
        assertEquals("知识", ((TextView) again.findViewById(R.id.tv_main_tab_bookshelf)).getText().toString());
        assertNotNull(((LottieAnimationView) again.findViewById(R.id.lav_main_tab_bookshelf)).getComposition());
    }

    @Test
    public void aMemberSeesTheListenAndMemberChannels() throws Exception {
        HomeViews.signedIn(journey, 1, true);
        MainActivity main = journey.toMain();
        TabLayout channels = main.findViewById(R.id.tab_layout);
        // A signed-in member gets four channels, one more than the three in the first test.
        Journey.waitFor(() -> channels.getTabCount() == 4);

        // 听书: the channel's own blocks
        Journey.tap(channels.getTabAt(1).view);
        Journey.waitFor(() -> HomeViews.withText(main.getWindow().getDecorView(), "会员畅听") != null);

        // 会员: the member's own card
        Journey.tap(channels.getTabAt(3).view);
        // The member channel shows this user's own card, named and with the active-membership
        // line.
        Journey.waitFor(() -> HomeViews.withText(main.getWindow().getDecorView(), "林间读者") != null);
        assertNotNull(HomeViews.withText(main.getWindow().getDecorView(), "会员权益生效中"));
    }
}
