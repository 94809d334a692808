package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The buy and read buttons of the book pages' bottom bars: on the audiobook page of the answer result
 * (J78) 直接购买 and 发起拼单 show their prices whole, a finger high; on the paid ebook's page (J37) 开始阅读 is a
 * finger high and opens the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestBuyButtons extends ReadingJourneyTestBase {

    @Test
    public void j78_theAudiobookPagesBuyButtonsShowTheirPricesWholeAFingerHigh() throws Exception {
        // 山月's group on the book was opened an hour ago, so the bar offers the group
        store.byId("group_buys", 30811).addProperty("createTime", System.currentTimeMillis() - 3_600_000L);
        // the page binds the player's service, which Robolectric runs only when handed one
        ServiceController<IjkPlayerService> player = ListenJourneyTest.startPlayer();
        try {
            buyButtonsShowTheirPricesWhole(HomeJourneyTestAudiobookPage.bookPageOfUser5(journey, store));
        } finally {
            ListenJourneyTest.stopPlayer(player);
        }
    }

    private static void buyButtonsShowTheirPricesWhole(NewAudioBookDetailActivity page) throws Exception {
        View root = page.getWindow().getDecorView();
        float dp = page.getResources().getDisplayMetrics().density;
        for (String[] wordAndPrice : new String[][] {{"直接购买", "¥ 19.9"}, {"发起拼单", "¥ 9.9"}}) {
            View buy = SocialJourneyTest.button(root, wordAndPrice[0]);
            Journey.waitFor(() -> HomeViews.withText(buy, wordAndPrice[1]) != null);
            Journey.idle();
            // the price has a line of the button's width below the word; each is one line and fits it at a phone
            // font's width (Robolectric measures a character a pixel)
            assertTrue(HomeViews.withText(buy, wordAndPrice[1]).getTop() >= HomeViews.withText(buy, wordAndPrice[0]).getBottom());
            for (String words : wordAndPrice) {
                TextView text = HomeViews.withText(buy, words);
                assertEquals(words, 1, text.getLineCount());
                assertTrue(words, fontWidth(text) <= buy.getWidth());
            }
            assertTrue(Journey.fingerHigh(buy) && buy.getHeight() <= 56 * dp);
        }
    }

    /** The text's width in a phone's font: a Chinese character an em, a digit, a sign or a space half of one. */
    private static float fontWidth(TextView text) {
        float width = 0;
        for (char c : text.getText().toString().toCharArray()) {
            width += c < 0x2E80 ? text.getTextSize() / 2 : text.getTextSize();
        }
        return width;
    }

    @Test
    public void j37_thePaidEbooksStartReadingIsAFingerHighAndOpensTheReader() throws Exception {
        EBookDetailActivity detail = ReadingJourneyTest.openByJump(journey, 37, "202");
        View read = detail.findViewById(R.id.rl_activity_new_audio_book_trial_with_trial);
        Journey.waitFor(() -> HomeViews.withText(read, "开始阅读") != null && read.isShown());
        Journey.idle();
        assertEquals(48 * detail.getResources().getDisplayMetrics().density, read.getHeight(), 1);
        Journey.tap(read);
        ActNovel reader = ReadingJourneyTest.next(journey, detail);
        assertEquals("202", reader.getIntent().getStringExtra("ebook_id"));
        ViewGroup pages = reader.findViewById(R.id.novel_basePageView);
        Journey.waitFor(() -> pages.getChildCount() > 0);
    }
}
