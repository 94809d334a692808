/*
 * Runs app journeys under Robolectric against the test server: each test seeds rows into the
 * shared `store`, opens a screen through a push jump, the main tabs or the mine menu, and then
 * polls until the expected text, list size or stored row appears. Navigation and waiting come from
 * ReadingJourneyTest's static helpers, and the session and server come from the inherited
 * `journey` and `store`. Rows a screen reads are added before that screen is opened, and sign-in
 * comes before the jump for screens that need a user.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.discover.follow.adapter.FollowAdapter;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking.RankingItemFragment;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.wallet.AlipayWithdrawalsActivity;
import com.alvalia.kt.ktandroid.aui.wallet.MyWalletActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.findText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.findTexts;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.next;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.openByJump;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.signIn;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.tapText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the server's stand-in answers the app's own callers, each from the launcher (a push's jump, or the
 * taps from MainActivity) to the result the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJourneyTestStandIn extends ReadingJourneyTestBase {

    @Test
    public void j23PublicAccountsListByChannel() throws Exception {
        // Jump 21 takes an empty payload; both names must show, so the list holds at least two
        // accounts.
        Activity accounts = openByJump(journey, 21, "");
        waitForText(accounts, "青禾读书会");
        waitForText(accounts, "知行书房");
    }

    @Test
    public void j09RankingPageShowsItsTagsAndTheRankingOfTheDayAsked() throws Exception {
        // The payload is the jump's JSON extra, asking for ranking content type 1 and ranking type
        // 2.
        FragmentActivity ranking = openByJump(journey, 29, "{\"rankContentType\":1,\"rankType\":2}");
        // the audiobooks' page: 全部 and the categories of the catalogue's audiobooks, then the day's ranking
        View page = null;
        // Of all the fragments, the loop keeps the view of the last RankingItemFragment whose
        // TARGET_RANKING_TYPE argument is 1. If none matches, page stays null and the next
        // findViewById fails the test.
        for (Fragment fragment : ranking.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof RankingItemFragment && fragment.getArguments().getInt("TARGET_RANKING_TYPE") == 1 ? fragment.getView() : page;
        }
        RecyclerView tags = page.findViewById(R.id.rec_fragment_ranking_classify);
        RecyclerView books = page.findViewById(R.id.fl_fragment_ranking_product_container);
        // Four tags and three books must load. The books' adapter is checked for null first
        // because the poll can begin before the list has one.
        Journey.waitFor(() -> tags.getAdapter().getItemCount() == 4 && books.getAdapter() != null && books.getAdapter().getItemCount() == 3);
    }

    @Test
    public void j74TagFeedListsEachPostOfItsTagOnce() throws Exception {
        // Discover's head banner of jump 24 (feedType 5, 独处)
        Activity feed = SocialJourneyTest.openDiscoverBanner(journey, journey.toMain(), 24);
        waitForText(feed, "内向者的独处清单");
        // A post outside the tag must not appear anywhere in the window.
        assertNull(findText(feed.getWindow().getDecorView(), "读《山河旧事》：小镇的百年"));
        // the list's end asks the next page (pageNum 1), which adds nothing
        BaseQuickAdapter<?, ?> posts = (BaseQuickAdapter<?, ?>) ((RecyclerView) feed.findViewById(R.id.recyclerview_pinterest)).getAdapter();
        Journey.waitFor(() -> posts.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // Exactly one post after loading has ended means the empty next page neither added a row
        // nor repeated the first page's post.
        assertEquals(1, posts.getData().size());
    }

    @Test
    public void j46BundleGoesToCheckout() throws Exception {
        signIn(journey, 1);
        // Jump 27 carries the bundle's id as a plain string, not JSON.
        CombPackageActivity bundle = openByJump(journey, 27, "20202");
        waitForText(bundle, "历史通读组合");
        Journey.tap(bundle.findViewById(R.id.tv_buy));
        // The checkout opened by 购买 must name the same bundle, which shows the bundle reached it.
        CheckoutNewActivity checkout = next(journey, bundle);
        waitForText(checkout, "历史通读组合");
    }

    @Test
    public void j48HistoryHasOneRowACourseAtItsLastLesson() throws Exception {
        signIn(journey, 2);
        // Two lessons of course 302: 3021 finished (100) at time 1, and 3022 at 40 at time 2. The
        // later row, 3022, is the one the history names.
        store.add("learn_progress", learnt(2, 3021, 302, 100, 1));
        store.add("learn_progress", learnt(2, 3022, 302, 40, 2));
        HistoryActivity history = openByJump(journey, 83, "");
        waitForText(history, "第二讲 张骞出使");
        // findTexts fills the list with every view that shows the course title. Two progress rows
        // must still give one history row.
        assertEquals(1, findTexts(history.getWindow().getDecorView(), "每天十分钟读历史", new ArrayList<>()).size());
    }

    @Test
    public void j67MyWelfareCourseShowsTheLessonLearntLast() throws Exception {
        // This uses MoneyJourneyTest's sign-in, which takes the store, not ReadingJourneyTest's.
        MoneyJourneyTest.signIn(store, 1);
        JsonObject grant = new JsonObject();
        grant.addProperty("uid", 1);
        grant.addProperty("productType", 0);
        grant.addProperty("productId", 302);
        // The grant gives user 1 course 302 (productType 0), so the course appears among the
        // welfare items.
        store.add("grants", grant);
        store.add("learn_progress", learnt(1, 3021, 302, 30, 1));
        Activity welfare = MoneyJourneyTest.openMineItem(journey, 87);
        // With a single progress row, article 3021 at 30, the last lesson learnt is the first
        // lecture.
        waitForText(welfare, "上次学至：第一讲 商鞅变法");
    }

    @Test
    public void j08FollowTabLoggedOutShowsTheLoginPrompt() throws Exception {
        MainActivity main = journey.toMain();
        // Page 0 of Discover's pager is the follow list. No sign-in happens, so the not-logged-in
        // view must show in its place.
        ViewPager pages = HomeJourneyTestFeed.discover(main);
        HomeViews.pace();
        RecyclerView follows = HomeJourneyTestFeed.feedList(main, pages, 0, FollowAdapter.class);
        Journey.waitFor(() -> follows.getRootView().findViewById(R.id.ll_not_login).isShown());
    }

    @Test
    public void j71UserResultsShowTheirId() throws Exception {
        MainActivity main = journey.toMain();
        Journey.tap(main.findViewById(R.id.rl_search));
        SearchActivity search = journey.next(main);
        EditText words = search.findViewById(R.id.edit_search);
        words.setText("书房");
        Thread.sleep(1100); // the search button ignores taps within a second of the last
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key (its suggestions cover the button)
        // the 用户 tab's rows (the tab itself lies under the search screen's suggestions pop-up, which stays open)
        waitForText(search, "ID:3");
    }

    @Test
    public void j64DistributionWithdrawalPassesTheCheckInFen() throws Exception {
        MoneyJourneyTest.signIn(store, 1);
        JsonObject bound = new JsonObject();
        bound.addProperty("uid", 1);
        bound.addProperty("alipayLogonid", "xiaoman@example.com");
        store.add("alipay_accounts", bound);
        // An Alipay account is bound before the wallet opens, so the withdrawal screen has an
        // account to send to.
        MyWalletActivity wallet = openByJump(journey, 90, "");
        // the button reads 立即提现 (its tap refusing) from the start, and withdraws once the balance has come
        TextView balance = wallet.findViewById(R.id.tv_can_withdraw_balance_value);
        Journey.waitFor(() -> balance.getText().length() > 0);
        tapText(wallet, "立即提现");
        AlipayWithdrawalsActivity withdraw = journey.next(wallet);
        EditText amount = withdraw.findViewById(R.id.et_input_money);
        // Typing before the hint is filled would race the screen's own load. The hint must contain
        // 10.
        Journey.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("10"));
        amount.setText("20");
        // Keeping the dialog shown before the tap lets the wait tell a newly shown dialog from an
        // old one.
        Dialog before = ShadowDialog.getLatestDialog();
        Journey.tap(withdraw.findViewById(R.id.ll_withdrawals_to_alipay));
        // the server's check comes first; the confirmation follows only when it passes
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        MoneyJourneyTestWallet.tapDialogButton("确定提现");
        Journey.waitFor(() -> store.list("withdrawals").size() == 1);
        // The 20 typed becomes 2000 stored: the amount is kept in fen, 20 × 100.
        assertEquals(2000, store.list("withdrawals").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void j80TeenShelfListsTheApprovedBooksAndOpensTheirPages() throws Exception {
        // Books 101 and 103 go on user 1's shelf as productType 1 rows. The teen-mode shelf then
        // shows a subset of them.
        for (long book : new long[]{101, 103}) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", 1);
            item.addProperty("bookId", book);
            item.addProperty("productType", 1);
            store.add("shelf", item);
        }
        Activity home = AccountJourneyTestSteps.startInTeenMode(journey);
        AccountJourneyTestSteps.later();
        // From the teen-mode home, the 我的 tab leads to the shelf row.
        Journey.tap(home.findViewById(R.id.main_my_linear));
        tapText(home, "我的书架");
        Activity shelf = journey.next(home);
        tapText(shelf, "山河旧事");
        // This is checked on the shelf after the tap: the other shelved title must not be listed.
        assertNull(findText(shelf.getWindow().getDecorView(), "安静的力量"));
        ListenBookDetailActivity book = journey.next(shelf);
        // The detail screen gets the tapped book's id, 101, as a string extra.
        assertEquals("101", book.getIntent().getStringExtra(ListenBookDetailActivity.FLAG_BOOK_ID));
    }

    /** A lesson's progress as the app reports it (article/status), the later the greater the time. */
    private static JsonObject learnt(long uid, long articleId, long courseId, int progress, long time) {
        // The course id is stored under the lessonId key. The time only orders the rows, so 2
        // counts as later than 1.
        JsonObject learnt = new JsonObject();
        learnt.addProperty("uid", uid);
        learnt.addProperty("articleId", articleId);
        learnt.addProperty("lessonId", courseId);
        learnt.addProperty("progress", progress);
        learnt.addProperty("time", time);
        return learnt;
    }
}
