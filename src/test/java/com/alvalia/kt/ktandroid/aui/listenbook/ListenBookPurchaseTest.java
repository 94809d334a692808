/*
 * Checks two things: which buy-button mode the audiobook utilities report for a detail, and which
 * listener callback the bottom bar fires for each toolbar type. Each case is built by the `book`
 * and `toolbars` helpers. Each mode case depends on the detail's price, VIP rights type, VIP flag
 * and purchase flag, and also on whether a login token is set. Bar clicks land in a `Recorder`,
 * and its call list is compared in one assertion so that both order and argument text are checked.
 */
package com.alvalia.kt.ktandroid.aui.listenbook;

import android.app.Activity;
import android.view.View;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.widget.ListenBookBottomBarView;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J29: the audiobook detail decides how the book is bought (the mode the catalogue reads) and the
 * bottom bar hands each button to the matching purchase action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListenBookPurchaseTest {

    @Before
    public void setUp() {
        // The code under test reads the application context through this static field, so it must
        // point at the Robolectric application before anything runs.
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        // Every test starts logged out, so the first group of mode assertions runs without a
        // token; the token is set later in the same test.
        UserInfoUtil.setToken("");
    }

    /**
     * Builds a detail with both VIP info objects filled in, so the mode logic never meets a null
     * `lessonVipInfo` or `userVipInfo`.
     */
    private static SafeAudioBookDetail book(String price, int vipRightsType, boolean vip, boolean purchased) {
        SafeAudioBookDetail detail = new SafeAudioBookDetail();
        detail.lessonPrice = price;
        detail.isPurchase = purchased;
        detail.lessonVipInfo = new SafeAudioBookDetail.LessonVipInfo();
        detail.lessonVipInfo.vipRightsType = vipRightsType;
        detail.userVipInfo = new SafeAudioBookDetail.UserVipInfo();
        detail.userVipInfo.isVip = vip;
        return detail;
    }

    @Test
    public void purchaseModeFollowsPriceVipRightsAndLogin() {
        // Without a token: price "0" gives "A"; priced VIP books give "B" (rights type 1) or "E"
        // (rights type 2); a purchased, non-VIP book with rights type 0 gives "G".
        assertEquals("A", AudioBookUtils.getBuyButtonType(book("0", 1, false, false)));
        assertEquals("B", AudioBookUtils.getBuyButtonType(book("9.9", 1, true, false)));
        assertEquals("E", AudioBookUtils.getBuyButtonType(book("9.9", 2, true, false)));
        assertEquals("G", AudioBookUtils.getBuyButtonType(book("9.9", 0, false, true)));

        // With a token set, the same inputs that gave "B" now give "C" and the rights-type-2 case
        // moves from "E" to "F". Login state alone changes the mode.
        UserInfoUtil.setToken("token");
        assertEquals("C", AudioBookUtils.getBuyButtonType(book("9.9", 1, true, false)));
        assertEquals("D", AudioBookUtils.getBuyButtonType(book("9.9", 1, true, true)));
        assertEquals("F", AudioBookUtils.getBuyButtonType(book("9.9", 2, true, false)));
        // The experience flag on a purchased VIP book turns "D" into "K", so the flag is checked
        // ahead of the purchase state.
        SafeAudioBookDetail experience = book("9.9", 1, true, true);
        experience.setShowExperienceBuy(true);
        assertEquals("K", AudioBookUtils.getBuyButtonType(experience));
    }

    @Test
    public void bottomBarHandsEachToolbarTypeToItsAction() {
        // A real, set-up activity supplies the context the bar inflates its layout with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListenBookBottomBarView bar = new ListenBookBottomBarView(activity);
        List<String> calls = new ArrayList<>();
        bar.setListener(new Recorder(calls));

        // Type 9: `ll_play` fires `onBuyClick` with the toolbar text, recorded as "buy 立即购买".
        bar.showToolbars(toolbars(9, "立即购买", "", false), false);
        bar.findViewById(R.id.ll_play).performClick();
        // Type 8 with a trial button: `ll_play` fires `onPlayPriceClick` with text and pay text
        // joined by a space ("会员价 ¥5 ¥10"), and `ll_try` fires `onTryClick`.
        bar.showToolbars(toolbars(8, "会员价 ¥5", "¥10", true), true);
        bar.findViewById(R.id.ll_play).performClick();
        bar.findViewById(R.id.ll_try).performClick();
        // Type 7: `ll_buy` passes the pay text to `onBuyClick`, and `ll_play` passes the main text
        // to `onPlayPaidClick`.
        bar.showToolbars(toolbars(7, "拼团 ¥6", "单独购买 ¥10", false), false);
        bar.findViewById(R.id.ll_buy).performClick();
        bar.findViewById(R.id.ll_play).performClick();

        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_buy).getVisibility());
        // The expected list holds five entries for five clicks and none of the play, text, free or
        // discount callbacks.
        assertEquals("[buy 立即购买, price 会员价 ¥5 ¥10, try, buy 单独购买 ¥10, paid 拼团 ¥6]", calls.toString());
    }

    /**
     * Only `type`, `text`, `payText` and `trialButton` are set; every other toolbar field keeps
     * its default.
     */
    private static AudiobookDetailResult.BottomToolbars toolbars(int type, String text, String payText, boolean trial) {
        AudiobookDetailResult.BottomToolbars toolbars = new AudiobookDetailResult.BottomToolbars();
        toolbars.type = type;
        toolbars.text = text;
        toolbars.payText = payText;
        toolbars.trialButton = trial;
        return toolbars;
    }

    /**
     * Turns every listener callback into a short tagged string, so one string comparison shows
     * which callbacks ran, in what order and with which argument.
     */
    private static class Recorder implements ListenBookBottomBarView.Listener {
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        public void onTryClick() { calls.add("try"); }
        public void onBuyClick(String money) { calls.add("buy " + money); }
        public void onPlayClick() { calls.add("play"); }
        public void onPlayTextClick(String text) { calls.add("text " + text); }
        public void onPlayFreeClick() { calls.add("free"); }
        public void onPlayPriceClick(String text) { calls.add("price " + text); }
        public void onPlayPaidClick(String text) { calls.add("paid " + text); }
        public void onPlayDiscountClick(String text) { calls.add("discount " + text); }
    }
}
