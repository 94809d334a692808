package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksVipActivity;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J29: the old audiobook page (ListenBookDetailActivity) of 宋朝的烟火, opened by 知行书房 (no VIP) from the
 * listening-VIP list: its book list's stacked covers keep their sizes with the comments close below, and its 试听,
 * 购买, 去参团 and back are each a finger high and take their steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenJourneyTestBookPage extends PlayerJourneyTest {

    /** The player's service runs as on a device; the book's free first chapter plays as a 10 min one. */
    @Before
    public void bindServicesAndGiveTheFreeChapterALength() {
        HomeViews.bindServices();
        ListenJourneyTest.lasts(store.byId("chapters", 1021).get("audioUrl").getAsString().replace(Store.HOST, journey.route.server.url()), 600_000);
    }

    @Test
    public void j29_theBookListsCoversKeepTheirSizesAboveTheCommentsAndBackClosesThePage() throws Exception {
        ListenBookDetailActivity page = bookPage();
        ImageView large = page.findViewById(R.id.large_iv);
        ImageView medium = page.findViewById(R.id.medium_iv);
        Journey.waitFor(() -> large.isShown() && large.getDrawable() != null && medium.getDrawable() != null);
        float dp = page.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(96 * dp), large.getHeight());
        assertEquals(Math.round(86 * dp), medium.getHeight());
        // the large cover lies in front of the medium one, which peeks out beside it
        View covers = (View) large.getParent();
        assertEquals(covers, medium.getParent());
        assertTrue(((android.view.ViewGroup) covers).indexOfChild(large) > ((android.view.ViewGroup) covers).indexOfChild(medium));
        assertTrue(medium.getRight() > large.getRight());

        // the comments lie within two drags of the catalogue's end
        View scroll = page.findViewById(R.id.comment_scroll_view);
        int between = page.findViewById(R.id.ll_comment_section).getTop() - page.findViewById(R.id.ll_catalog_section).getBottom();
        assertTrue("the comments lie " + between + " px below the catalogue", between < 2 * scroll.getHeight());

        View back = page.findViewById(R.id.iv_back_black);
        assertTrue(Journey.fingerHigh(back));
        HomeViews.pace();
        Journey.tap(back);
        Journey.waitFor(page::isFinishing);
    }

    @Test
    public void j29_joinBuyAndTryAreAFingerHighAndTakeTheirSteps() throws Exception {
        ListenBookDetailActivity page = bookPage();
        // 山月's group lacks one: 去参团 takes the group's checkout at the group's price
        RecyclerView groups = page.findViewById(R.id.group_buy_book_detail).findViewById(R.id.recycler_book_group_buying);
        Journey.waitFor(() -> groups.isShown() && groups.getChildCount() > 0);
        View join = groups.getChildAt(0).findViewById(R.id.tv_book_group_buying_recycler_join);
        assertTrue(Journey.fingerHigh(join));
        assertTrue(Journey.fingerHigh(groups.getChildAt(0).findViewById(R.id.circle_iv_book_group_buying_recycler_avatar)));
        HomeViews.pace();
        Journey.tap(join);
        pays(journey.next(page), "￥9.9 ");

        // 购买 takes the book's own checkout at its price
        View bar = page.findViewById(R.id.bottom_bar);
        assertEquals("¥19.90 购买", ((TextView) bar.findViewById(R.id.tv_buy)).getText().toString());
        View buy = bar.findViewById(R.id.ll_buy);
        assertTrue(Journey.fingerHigh(buy));
        HomeViews.pace();
        Journey.tap(buy);
        pays(journey.next(page), "￥19.9");

        // 试听 plays the free first chapter
        View tryOut = bar.findViewById(R.id.ll_try);
        assertEquals(tryOut, SocialJourneyTest.button(tryOut, "试听"));
        assertTrue(Journey.fingerHigh(tryOut));
        HomeViews.pace();
        Journey.tap(tryOut);
        Journey.waitFor(() -> HomeJourneyTestAudiobookPlayer.playing("第一讲 汴京的早市"));
    }

    /** The whole catalogue, turned with the phone, still lists the book's chapters, once. */
    @Test
    public void theWholeCatalogueKeepsItsChaptersThroughATurn() throws Exception {
        ListenBookDetailActivity page = bookPage();
        HomeViews.pace();
        Journey.tap(page.findViewById(R.id.tv_show_more_chapter));
        journey.next(page);
        org.robolectric.android.controller.ActivityController<?> screen = Journey.opened.get(Journey.opened.size() - 1);
        screen.recreate();
        android.view.ViewGroup frame = screen.get().findViewById(R.id.frame_activity_audio_book_catalog);
        Journey.waitFor(() -> frame.getChildCount() == 1 && ((RecyclerView) frame.findViewById(R.id.recycler_view)).getChildCount() > 0);
    }

    /** 知行书房 taps 全部听书 on Home, then 宋朝的烟火 on the list; the page, once its bottom bar offers 试听. */
    private ListenBookDetailActivity bookPage() throws Exception {
        HomeViews.signedIn(journey, 3, false);
        AudioBooksVipActivity vip = HomeViews.openQuickEntry(journey, journey.toMain(), "全部听书");
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.presented_text) != null);
        HomeViews.pace();
        Journey.tap(list.getChildAt(0));
        ListenBookDetailActivity page = journey.next(vip);
        assertEquals("102", page.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
        Journey.waitFor(() -> page.findViewById(R.id.ll_try) != null && page.findViewById(R.id.ll_try).isShown());
        return page;
    }

    /** The checkout offers to pay the price; the buyer leaves it for the book's page. */
    private static void pays(CheckoutNewActivity checkout, String price) throws InterruptedException {
        TextView pay = checkout.findViewById(R.id.tv_confirm_pay);
        Journey.waitFor(() -> pay.getText().toString().startsWith(price));
        MoneyJourneyTestWallet.leave(checkout);
    }
}
