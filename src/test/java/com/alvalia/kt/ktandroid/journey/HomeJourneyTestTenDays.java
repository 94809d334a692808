/*
 * Follows the ten-day reading flow through real screens. The home block or the ten-day list leads
 * to TenDaySignActivity, and its listen button opens TenDaysBookActivity. Opening the book records
 * a row in the store's ten_book_punches and shows a check-in toast, and the punch count leads to
 * the ranking screen. openSignPage is the shared path to the sign page; toastLine reads the latest
 * toast's custom view, and rankRow scrolls a ranking row into place before reading it. Each test
 * builds its own Journey, and taps are spaced by sleeps because the app drops taps that come
 * within 300 ms of the last one.
 */
package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.catalog.CatalogAdapter;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.aui.tenday.TendayPunchRankListActivity;
import com.alvalia.kt.ktandroid.aui.tenday.TendayPunchRankListFragment;
import com.alvalia.kt.ktandroid.aui.tendaylist.TenDayListActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ten days, one book (J35) against the server's stand-in: the list, a book's sign page, today's chapter
 * checked in on the book page, and the punch ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestTenDays {

    @After
    public void closeScreens() {
        // Destroys every screen the journeys opened, newest first, so that none still answers
        // EventBus events in a later test of the same process.
        Journey.closeScreens();
    }

    /** Home -> ten days list -> the first book's sign page (its today is day 2 of the seed's 2401). */
    static TenDaySignActivity openSignPage(Journey journey) throws Exception {
        // This class has no base with a @Before, so the services are bound here before the main
        // screen is built.
        HomeViews.bindServices();
        HomeViews.signedIn(journey, 1, false);
        MainActivity main = journey.toMain();
        // openQuickEntry looks up the entry's position by title in the quickStartsTradition
        // block's data, scrolls to it and taps it after a pace.
        TenDayListActivity list = HomeViews.openQuickEntry(journey, main, "十天读一本");
        RecyclerView books = list.findViewById(R.id.recycler_view);
        // Waits for at least two books and one bound row before tapping the first.
        Journey.waitFor(() -> books.getAdapter().getItemCount() >= 2 && books.getChildCount() > 0);
        HomeViews.pace();
        Journey.tap(books.getChildAt(0).findViewById(R.id.ll_content));
        TenDaySignActivity sign = journey.next(list);
        TextView title = sign.findViewById(R.id.tv_title);
        // The title confirms that the first book's sign page opened and loaded.
        Journey.waitFor(() -> "十天读完《山河旧事》".contentEquals(title.getText()));
        // a user's pace: the player drops a start within 300 ms of the last tap (ClickFilter)
        Thread.sleep(400);
        return sign;
    }

    @Test
    public void theHomeBlockShowsTheTenDayBookAndOpensItsSignPage() throws Exception {
        Journey journey = new Journey();
        HomeViews.signedIn(journey, 2, false);
        MainActivity main = journey.toMain();
        RecyclerView blocks = HomeViews.homeList(main);
        // All ten home blocks must be in the adapter before block can find the one typed tenBook.
        Journey.waitFor(() -> blocks.getAdapter().getItemCount() == 10);
        View block = HomeViews.block(blocks, "tenBook");
        // the block shows the first ten-day book of the seed (2401); its check-in button opens the book
        assertTrue(((TextView) block.findViewById(R.id.tv_title)).getText().toString().contains("山河旧事"));
        // This taps the block's check-in status, not its title; the sign page it opens is the same
        // one the list reaches.
        Journey.tap(block.findViewById(R.id.tv_punch_status));
        TenDaySignActivity sign = journey.next(main);
        TextView title = sign.findViewById(R.id.tv_title);
        Journey.waitFor(() -> "十天读完《山河旧事》".contentEquals(title.getText()));
    }

    static String toastLine(int id) {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown yet, so waitFor simply keeps polling.
        return toast == null ? null : ((TextView) toast.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void todaysChapterIsCheckedInAndTheRankingListsTheReader() throws Exception {
        Journey journey = new Journey();
        TenDaySignActivity sign = openSignPage(journey);
        Journey.tap(sign.findViewById(R.id.tv_listen));
        TenDaysBookActivity book = journey.next(sign);
        Store store = journey.route.server.store;
        // Opening the book on today's chapter is what posts the punch; the wait covers the
        // request's round trip.
        Journey.waitFor(() -> store.where("ten_book_punches", "uid", 1).size() == 1);
        JsonObject punch = store.where("ten_book_punches", "uid", 1).get(0).getAsJsonObject();
        // Day 2 is the sign page's today for this book.
        assertEquals(2, punch.get("day").getAsInt());
        // Both toast lines come from the toast's custom view: title1 holds the greeting and title2
        // the period count.
        Journey.waitFor(() -> "恭喜你完成今日打卡".equals(toastLine(R.id.tv_dialog_ten_day_book_check_in_title1)));
        assertEquals("本期已打卡1天", toastLine(R.id.tv_dialog_ten_day_book_check_in_title2));
        // The player picks up the chapter asynchronously, so getCurrentMusic is polled before its
        // fields are read.
        Journey.waitFor(() -> PlayerController.getCurrentMusic() != null);
        // the day's chapter plays and its article shows
        assertEquals("第二章 老宅", PlayerController.getCurrentMusic().articleTitle);
        assertEquals(View.VISIBLE, book.findViewById(R.id.web_view).getVisibility());
        // the console's head shows at the bottom: its 评论区 tab shows the book's comments
        Journey.tap(((TabLayout) book.findViewById(R.id.layout_audio_book_console_tab)).getTabAt(1).getCustomView());
        // The console pager's page change needs its scroll pumped as well, or the comment fragment
        // stays off screen.
        HomeViews.settle(book.findViewById(R.id.layout_audio_book_console_viewpager), 1);
        View comments = book.findViewById(R.id.fragment_console_comment_great);
        Journey.waitFor(() -> {
            TextView said = HomeViews.withText(comments, "跟着十天读，老宅这一章最有味道。");
            // A non-zero height means the comment row is laid out, not just bound, so it can later
            // be tapped.
            return said != null && said.getHeight() > 0;
        });

        Journey.tap(book.findViewById(R.id.iv_back));
        // closed asserts that the book screen is finishing and removes its decor view. Robolectric
        // would otherwise leave that view above the sign page.
        HomeViews.closed(book);
        Journey.tap(sign.findViewById(R.id.tv_punch_count));
        TendayPunchRankListActivity rank = journey.next(sign);
        TextView rankNum = rank.findViewById(R.id.rank_num_tv);
        // The reader's own rank appears in the header once the ranking has loaded.
        Journey.waitFor(() -> "2".contentEquals(rankNum.getText()));
        assertEquals("林间读者", ((TextView) rank.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("本期打卡1天(含0补卡）", ((TextView) rank.findViewById(R.id.punch_info_tv)).getText().toString());
        // the book's ranking: 山月 two days, then the reader, then 知行书房 with a make-up day
        RecyclerView rows = HomeViews.list(rank.getWindow().getDecorView(), TendayPunchRankListFragment.RankListAdapter.class);
        // Four items: the head at position 0 and three ranked readers.
        Journey.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("山月", rankRow(rows, 1, R.id.nick_name_tv));
        assertEquals("林间读者", rankRow(rows, 2, R.id.nick_name_tv));
        assertEquals("本期打卡1天", rankRow(rows, 2, R.id.punch_day_tv));
        // Row 3's make-up count is in its own view, so the full punch text is not compared.
        assertEquals("(含1补卡）", rankRow(rows, 3, R.id.punch_delay_day_tv));
    }

    /** A reply begun on a comment and closed unsent: the write-comment entry then posts a comment on the book. */
    @Test
    public void aReplyClosedUnsentLeavesTheEntryPostingACommentOnTheBook() throws Exception {
        Journey journey = new Journey();
        TenDaySignActivity sign = openSignPage(journey);
        Store store = journey.route.server.store;
        Journey.tap(sign.findViewById(R.id.tv_listen));
        TenDaysBookActivity book = journey.next(sign);
        Journey.tap(((TabLayout) book.findViewById(R.id.layout_audio_book_console_tab)).getTabAt(1).getCustomView());
        HomeViews.settle(book.findViewById(R.id.layout_audio_book_console_viewpager), 1);
        View comments = book.findViewById(R.id.fragment_console_comment_great);
        Journey.waitFor(() -> {
            TextView said = HomeViews.withText(comments, "跟着十天读，老宅这一章最有味道。");
            return said != null && said.getHeight() > 0;
        });
        // the sheet pulled up until the comment shows, then a tap on it begins a reply
        TextView said = HomeViews.withText(comments, "跟着十天读，老宅这一章最有味道。");
        // Each try swipes the console tab up by half the window height. At most five tries,
        // stopping as soon as the comment has a visible rect.
        for (int drag = 0; drag < 5 && !said.getGlobalVisibleRect(new android.graphics.Rect()); drag++) {
            MoneyJourneyTest.swipe(book.findViewById(R.id.layout_audio_book_console_tab), 0, -book.getWindow().getDecorView().getHeight() / 2f);
        }
        // Tapping a comment opens the reply dialog; back on that dialog closes it without sending.
        Journey.tap(said);
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
        Journey.idle();

        // The write-comment entry opens a fresh dialog, and the latest dialog is this one.
        Journey.tap(book.findViewById(R.id.fragment_console_comment_fl));
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("第二章读完了。");
        ActivitiesJourneyTest.userPace();
        Journey.tap(dialog.findViewById(R.id.btn_send));
        Journey.waitFor(() -> store.find("comments", "content", "第二章读完了。") != null);
        // parentId 0 shows the text was posted on the book and not as a reply to the comment
        // tapped earlier.
        assertEquals(0, store.find("comments", "content", "第二章读完了。").get("parentId").getAsLong());
    }

    /** The text of a view in the ranking's row at that position (0 is the list's head). */
    static String rankRow(RecyclerView rows, int position, int id) throws InterruptedException {
        // A row may be off screen or not yet bound, so the list is scrolled and then polled until
        // a holder exists.
        rows.scrollToPosition(position);
        Journey.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** One check-in a day: opening today's chapter again sends none; an earlier day open in the catalogue is a make-up. */
    @Test
    public void aDayIsCheckedInOnceAndAnEarlierDayCountsAsAMakeUp() throws Exception {
        Journey journey = new Journey();
        TenDaySignActivity sign = openSignPage(journey);
        Store store = journey.route.server.store;
        Journey.tap(sign.findViewById(R.id.tv_listen));
        TenDaysBookActivity first = journey.next(sign);
        // Exactly one punch and one toast for the first opening; both counts are compared again
        // later.
        Journey.waitFor(() -> store.where("ten_book_punches", "uid", 1).size() == 1);
        Journey.waitFor(() -> ShadowToast.shownToastCount() == 1);
        Journey.tap(first.findViewById(R.id.iv_back));
        HomeViews.closed(first);

        Journey.tap(sign.findViewById(R.id.tv_listen));
        TenDaysBookActivity again = journey.next(sign);
        View drawerSwitch = again.findViewById(R.id.iv_drawer_switch);
        // The catalogue switch shows only after the book screen has loaded.
        Journey.waitFor(() -> drawerSwitch.getVisibility() == View.VISIBLE);
        Journey.tap(drawerSwitch);
        androidx.drawerlayout.widget.DrawerLayout drawers = again.findViewById(R.id.drawer_layout);
        // The drawer slides by computeScroll, which Robolectric never draws, so frames pumps it
        // until the START drawer is open.
        HomeViews.frames(drawers, () -> drawers.isDrawerOpen(androidx.core.view.GravityCompat.START));
        View drawer = again.findViewById(R.id.catalog_slide_container);
        Journey.waitFor(() -> HomeViews.list(drawer, CatalogAdapter.class) != null
                && HomeViews.list(drawer, CatalogAdapter.class).getChildCount() == 3);
        RecyclerView days = HomeViews.list(drawer, CatalogAdapter.class);

        // Row 0 of the three-row catalogue is day 1, earlier than today's day 2, so opening it
        // counts as a make-up.
        Journey.tap(days.getChildAt(0).findViewById(R.id.catalog_container));
        Journey.waitFor(() -> store.where("ten_book_punches", "uid", 1).size() == 2);
        Journey.waitFor(() -> "恭喜你完成补卡，下次不要迟到哦".equals(toastLine(R.id.tv_dialog_ten_day_book_check_in_title1)));
        assertEquals("本期已打卡2天", toastLine(R.id.tv_dialog_ten_day_book_check_in_title2));
        // today's chapter opened again was not checked in a second time
        assertEquals(2, store.where("ten_book_punches", "uid", 1).size());
        // Two toasts in all: the second opening of today's chapter showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        // get(1) is the second punch in the store's order, the make-up, with day 1 and repair set.
        JsonObject makeUp = store.where("ten_book_punches", "uid", 1).get(1).getAsJsonObject();
        assertEquals(1, makeUp.get("day").getAsInt());
        assertTrue(makeUp.get("repair").getAsBoolean());
    }
}
