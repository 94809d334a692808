/*
 * Robolectric journey tests that check words stay readable. They cover the selected sort's
 * colours, headings and tips that are shown, fit on one line or have height, and dialog questions
 * that appear. Each test opens its page through the journey helpers and finds TextViews by id or
 * by their text; one-line checks go through HomeJourneyTestShelf.fitsOneLine. The listen-list test
 * also checks that cancelling the delete keeps list 10012 in the store. The pay-result test builds
 * its activity directly from an explicit intent.
 */
package com.alvalia.kt.ktandroid.journey;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.CharacterStoryActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.ListenListDeleteDialog;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.ListenListManagerDialog;
import com.alvalia.kt.ktandroid.aui.listenlist.ListenListDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenlist.MyListeningListActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeStatusActivity;
import com.alvalia.kt.ktandroid.widget.homedialog.ReputationDialog;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Words a user can't read: the selected sort on its pale block (J49), Mine's 更多服务 heading, the teen-mode
 * page's heading and tip (J79), the listen list's delete question (J34), the pay result's rating question (J51) and
 * the image-text product card's plays on one line (J73).
 */
@RunWith(RobolectricTestRunner.class)
public class WordsJourneyTestReadable extends AccountJourneyTestSteps {

    /**
     * After 最热 is tapped, its text must be 0xFF477AE1 on a GradientDrawable filled with
     * 0xFFF2F8FF. Any other drawable type fails the instanceof check before the cast below.
     */
    @Test
    public void selectedStorySortSitsOnItsPaleBlock() throws Exception {
        HomeViews.bindServices();
        CharacterStoryActivity stories = HomeViews.openQuickEntry(journey, journey.toMain(), "人物故事");
        TextView hot = stories.findViewById(R.id.tv_hot);
        HomeViews.pace();
        Journey.tap(hot);
        assertEquals(0xFF477AE1, hot.getCurrentTextColor());
        assertTrue("最热 sits on a plain block", hot.getBackground() instanceof GradientDrawable);
        // getColor returns the fill's ColorStateList; its default colour is the one compared.
        assertEquals(0xFFF2F8FF, ((GradientDrawable) hot.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void mineHeadsItsMoreServicesAndTheTeenPageSaysWhatTheModeIs() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        // The Mine tab's parent is searched, so the heading is found anywhere on that page, not
        // only inside the tab view.
        View page = (View) mineTab(main).getParent();
        // Waits until the heading exists, since the lookup below would otherwise return null.
        Journey.waitFor(() -> HomeViews.withText(page, "更多服务") != null);
        TextView heading = HomeViews.withText(page, "更多服务");
        assertTrue(heading.isShown());
        HomeJourneyTestShelf.fitsOneLine(heading);

        SettingActivity settings = settings(journey, main);
        later();
        Journey.tap(settings.findViewById(R.id.rl_young_mode));
        YongModeStatusActivity status = journey.next(settings);
        // The heading with id ts_bold must read 青少年模式 and fit on one line.
        assertEquals("青少年模式", text(status, R.id.ts_bold));
        HomeJourneyTestShelf.fitsOneLine(status.findViewById(R.id.ts_bold));
        // The tip must begin with 开启后 and have non-zero height, so it is laid out rather than
        // collapsed.
        assertTrue(text(status, R.id.ts_bold_tips).startsWith("开启后"));
        assertTrue(status.findViewById(R.id.ts_bold_tips).getHeight() > 0);
    }

    @Test
    public void deletingAListenListAsksFirst() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        mineTab(main);
        MoneyJourneyTest.tapMineItem(main, 92);
        MyListeningListActivity lists = journey.next(main);
        View list = MoneyJourneyTest.waitForRow(lists, "通勤路上听");
        HomeViews.pace();
        Journey.tap(list);
        ListenListDetailActivity detail = journey.next(lists);
        // Waits for the detail to hold its two entries before opening the manager, so the menu
        // acts on a loaded list.
        Journey.waitFor(() -> detail.detailDatas.size() == 2);
        HomeViews.pace();
        Journey.tap(detail.findViewById(R.id.iv_manager));
        // Opens the manager dialog and taps its delete row, which must bring up the confirmation
        // dialog checked below.
        Journey.tap(MoneyJourneyTestWallet.waitForDialog(detail, ListenListManagerDialog.class).getDialog().findViewById(R.id.rl_listen_delete));

        // The confirmation dialog's decor view is the root searched for its question and buttons.
        View ask = MoneyJourneyTestWallet.waitForDialog(detail, ListenListDeleteDialog.class).getDialog().getWindow().getDecorView();
        TextView question = HomeViews.withText(ask, "删除后不可恢复，确定删除这个听单吗？");
        assertNotNull(question);
        assertTrue(question.isShown() && question.getHeight() > 0);
        // After 取消 is tapped, list 10012 must still be in the store; deleting without asking would
        // remove it.
        Journey.tap(HomeViews.withText(ask, "取消"));
        assertNotNull(store.byId("listen_lists", 10012));
    }

    @Test
    public void payResultRatingPromptAsksItsQuestion() throws Exception {
        // The intent is explicit and carries no extras; setup drives the activity through its
        // start-up, after which the rating dialog is waited for.
        WXPayResultActivity result = Robolectric.buildActivity(WXPayResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayResultActivity.class)).setup().get();
        View prompt = MoneyJourneyTestWallet.waitForDialog(result, ReputationDialog.class).getDialog().getWindow().getDecorView();
        // containing matches text that includes 好评吧, so the whole question need not be spelled
        // out.
        TextView question = (TextView) MoneyJourneyTest.containing(prompt, "好评吧");
        assertNotNull(question);
        assertTrue(question.isShown() && question.getHeight() > 0);
    }

    @Test
    public void imageTextProductCardKeepsItsPlaysOnOneLine() throws Exception {
        HomeViews.bindServices();
        ImageArticleActivity article = SocialJourneyTest.openPost(journey, journey.toMain(), "江南小镇的清晨");
        TextView plays = article.findViewById(R.id.tv_product_purchased_book);
        // Waits until the plays line is shown and its text ends with 次播放 before the one-line
        // check.
        Journey.waitFor(() -> plays.isShown() && plays.getText().toString().endsWith("次播放"));
        HomeJourneyTestShelf.fitsOneLine(plays);
    }
}
