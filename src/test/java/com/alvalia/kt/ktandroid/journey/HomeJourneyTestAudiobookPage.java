package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookShareDialog;
import com.alvalia.kt.ktandroid.aui.coursedetail.checkout.CheckoutActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookPlayActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.alvalia.kt.ktandroid.widget.musicdialog.CheckoutCouponDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The audiobook page of the answer result (NewAudioBookDetailActivity): the book's title and its
 * anchor's licence line; for user 13800000005 an open group's time left and the checkout at the book's price with the
 * coupons that fit it, whose 立即支付 orders it as a normal order also after a group launch left; its
 * header's controls, and its 收听, which opens the book's player (NewAudioBookPlayActivity) and plays. The
 * page binds the player's service, which Robolectric runs only when handed one, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobookPage extends PlayerJourneyTest {

    /**
     * The player's service runs as on a device, and its MediaPlayer takes the book's first chapter for a 10 min one, so
     * it still plays when the player has opened (the test's clock runs 100 ms a step).
     */
    @Before
    public void giveTheFirstChapterALength() {
        ListenJourneyTest.lasts(journey.route.server.url() + "/static/audio/1021.wav", 600_000);
    }

    /** The answer result's first book (宋朝的烟火), tapped once the result shows the reader's label: its page. */
    static NewAudioBookDetailActivity bookOfResult(Journey journey, AnswerRltActivity result) throws Exception {
        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        SocialJourneyTest.layOut(result);
        Journey.tap(books.getChildAt(0).findViewById(R.id.ll_content));
        return journey.next(result);
    }

    /** The answer result's audiobook -> its page, loaded. */
    private NewAudioBookDetailActivity bookPage() throws Exception {
        NewAudioBookDetailActivity page = bookOfResult(journey, SocialJourneyTestAnswerBookAndFeed.answerResult(journey, store));
        waitForText(page, "宋朝的烟火");
        return page;
    }

    @Test
    public void j78_theAnswerResultsAudiobookOpensItsPageWithItsAnchorsLicence() throws Exception {
        NewAudioBookDetailActivity page = bookPage();
        // the licence line closes the page's body, scrolled to as a finger does
        TextView licence = waitForText(page, "本书由山月授权");
        View body = page.findViewById(R.id.scroll_activity_new_audio);
        int height = body.getHeight();
        int[] licenceAt = new int[2];
        int[] bodyAt = new int[2];
        licence.getLocationOnScreen(licenceAt);
        body.getLocationOnScreen(bodyAt);
        body.scrollBy(0, licenceAt[1] - bodyAt[1] - height / 2);
        Journey.idle();
        // on the way down the title bar shows in the header's place: one bar, and the body keeps its height
        View bar = page.findViewById(R.id.fl_title);
        assertTrue(bar.isShown());
        int[] barAt = new int[2];
        int[] headAt = new int[2];
        bar.getLocationOnScreen(barAt);
        page.findViewById(R.id.fl_head).getLocationOnScreen(headAt);
        assertEquals(headAt[1], barAt[1]);
        assertEquals(height, body.getHeight());
        assertTrue(licence.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void j78_theBookPagesGroupCountsDownItsHoursLeftAndItsBuyChecksOutWithTheCouponsThatFit() throws Exception {
        // 山月's group on the book was opened an hour ago (its config gives a group 24 hours)
        store.byId("group_buys", 30811).addProperty("createTime", System.currentTimeMillis() - 3_600_000L);
        NewAudioBookDetailActivity page = bookPageOfUser5(journey, store);

        // the open group's row counts down the time it has left: 22 hours and some minutes
        TextView timer = MoneyJourneyTest.waitForRow(page, "还差1人成团").findViewById(R.id.tv_book_group_buying_recycler_timer);
        Journey.waitFor(() -> timer.getText().toString().matches("22:[0-5]\\d:[0-5]\\d"));
        // the group block ends with its rows
        assertEquals(page.findViewById(R.id.recycler_book_group_buying).getHeight(), page.findViewById(R.id.group_buy_book_detail).getHeight());

        // 直接购买 at the book's price beside 发起拼单 at the group's, each a finger high -> the checkout: the price, less
        // the one coupon of the user's two that fits 19.90
        View root = page.getWindow().getDecorView();
        View direct = SocialJourneyTest.button(root, "直接购买");
        Journey.waitFor(() -> HomeViews.withText(direct, "¥ 19.9") != null);
        assertNotNull(HomeViews.withText(SocialJourneyTest.button(root, "发起拼单"), "¥ 9.9"));
        assertTrue(Journey.fingerHigh(direct));
        // a group launched and left: 发起拼单's checkout at the group's price, and back to the page
        Journey.tap(SocialJourneyTest.button(root, "发起拼单"));
        CheckoutActivity group = journey.next(page);
        Journey.waitFor(() -> text(group, R.id.pay_info_tv).startsWith("¥9.9"));
        MoneyJourneyTestWallet.leave(group);
        Journey.tap(direct);
        CheckoutActivity checkout = journey.next(page);
        TextView pay = checkout.findViewById(R.id.pay_info_tv);
        Journey.waitFor(() -> pay.getText().toString().startsWith("¥16.9"));
        View item = checkout.findViewById(R.id.course_item_view);
        assertEquals("¥ 19.9", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("- ¥ 3", ((TextView) item.findViewById(R.id.discount_money_view)).getText().toString());

        View couponRow = item.findViewById(R.id.ll_coupon_discount);
        Journey.waitFor(() -> couponRow.getHeight() > 0); // the row shows with its discount, on the next layout
        Journey.tap(couponRow);
        DialogFragment coupons = MoneyJourneyTestWallet.waitForDialog(checkout, CheckoutCouponDialogFragment.class);
        RecyclerView offered = coupons.getDialog().findViewById(R.id.coupon_rv);
        Journey.waitFor(() -> offered.getAdapter() != null);
        assertEquals(1, offered.getAdapter().getItemCount());
        assertTrue(HomeViews.withText(offered, "听书满10减3") != null);
        // the sheet has its own plain background, and its close closes it
        assertTrue(((ColorDrawable) ((View) offered.getParent()).getBackground()).getAlpha() == 255);
        Journey.tap(coupons.getDialog().findViewById(R.id.iv_bottom_close));
        Journey.waitFor(() -> coupons.getDialog() == null || !coupons.getDialog().isShowing());

        // 立即支付 stores the book's order unpaid at its price less the coupon, a normal order (type 1), not the group's
        int before = store.where("orders", "uid", 5).size();
        Journey.tap(pay);
        Journey.waitFor(() -> store.where("orders", "uid", 5).size() == before + 1);
        JsonObject order = store.where("orders", "uid", 5).get(before).getAsJsonObject();
        assertEquals(1690, order.get("price").getAsInt());
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    /**
     * User 13800000005 logs in by phone and password; on the app's next start (the quiz answered the day before) the
     * home pop-up's "answer and get a book" opens the answer result, whose first book is 宋朝的烟火.
     */
    static NewAudioBookDetailActivity bookPageOfUser5(Journey journey, Store store) throws Exception {
        AccountJourneyTestSteps.newProcess();
        AccountJourneyTestSteps.grantPhoneState();
        MainActivity first = journey.toMain();
        AccountJourneyTestSteps.loginByPassword(journey, first, "13800000005", "abc12345");
        // the user leaves the app
        first.finish();
        AccountJourneyTestSteps.closed();

        JsonObject answered = new JsonObject();
        answered.addProperty("userId", 5);
        JsonArray options = new JsonArray();
        options.add(50212);
        options.add(50222);
        answered.add("options", options);
        answered.addProperty("time", System.currentTimeMillis() - 86_400_000L);
        store.add("answerResults", answered);
        AccountJourneyTestSteps.newProcess();
        MainActivity main = SocialJourneyTestAnswerBookAndFeed.mainWithPopups(journey);
        Journey.tap(SocialJourneyTestAnswerBookAndFeed.topPopup(main, HomeSendBookDialog.class).getDialog().findViewById(R.id.iv_popup));
        AnswerRltActivity result = journey.next(main);
        NewAudioBookDetailActivity page = HomeJourneyTestAudiobookPage.bookOfResult(journey, result);
        waitForText(page, "宋朝的烟火");
        return page;
    }

    @Test
    public void j78_listenOnTheAudiobookPageOpensItsPlayerWhichPlays() throws Exception {
        NewAudioBookDetailActivity page = bookPage();
        View listen = page.findViewById(R.id.rl_activity_new_audio_book_detail_trail);
        Journey.waitFor(listen::isShown);
        Journey.tap(listen);
        NewAudioBookPlayActivity play = journey.next(page);
        // the chapter plays and its time runs
        TextView now = play.findViewById(R.id.tv_music_now);
        Journey.waitFor(() -> PlayerController.isPlaying() && !"00:00".equals(now.getText().toString()));
        assertEquals("第一讲 汴京的早市", PlayerController.getCurrentMusic().articleTitle);
    }

    @Test
    public void j78_theAudiobookPagesHeaderTakesAFingerAndItsBodyReachesTheBottomBar() throws Exception {
        NewAudioBookDetailActivity page = bookPage();
        waitForText(page, "本书由山月授权");
        // the body runs down to the bottom bar: no band of empty views between them, and on a phone the stats
        // row (likes, plays, comments) shows whole on the first screen
        SocialJourneyTest.layOut(page);
        View body = page.findViewById(R.id.scroll_activity_new_audio);
        View bar = page.findViewById(R.id.ll_activity_new_audio_book_bottom_bar_no_trial);
        int[] bodyAt = new int[2];
        int[] barAt = new int[2];
        body.getLocationOnScreen(bodyAt);
        bar.getLocationOnScreen(barAt);
        assertEquals(barAt[1], bodyAt[1] + body.getHeight());
        View stats = (View) page.findViewById(R.id.ll_layout_book_detail_header_like).getParent();
        Rect seen = new Rect();
        assertTrue(stats.getGlobalVisibleRect(seen));
        assertEquals(stats.getHeight(), seen.height());

        // down the page back-to-top shows, and takes the body back up
        body.scrollTo(0, page.findViewById(R.id.tv_activity_new_audio_book_copyright).getBottom());
        View top = page.findViewById(R.id.iv_activity_new_audio_book_back_top);
        Journey.waitFor(top::isShown);
        Journey.tap(top);
        assertEquals(0, body.getScrollY());

        Journey.tap(page.findViewById(R.id.iv_title_bar_share_white));
        DialogFragment share = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioBookShareDialog) {
                share = (DialogFragment) fragment;
            }
        }
        assertNotNull(share);
        assertTrue(share.getDialog().isShowing());
        share.getDialog().onBackPressed();
        Journey.idle();

        Journey.tap(page.findViewById(R.id.iv_back_white));
        assertTrue(page.isFinishing());
    }
}
