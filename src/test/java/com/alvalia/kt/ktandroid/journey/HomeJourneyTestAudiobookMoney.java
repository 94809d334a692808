package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerBookActivity;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.books.AudioBooksVipActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.ListennerShareDialog;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.button;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.layOut;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertEquals;

/**
 * An audiobook's money against the server's stand-in (issue 45): its price on the new audiobook page (J78/J29/J51),
 * and a member's book gifts, counted on the gift sheet and offered by the book page's own 赠送 (J07/J29).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobookMoney extends JourneyPerTest {

    private ServiceController<IjkPlayerService> player;

    @Before
    public void startPlayer() {
        HomeViews.bindServices();
        player = ListenJourneyTest.startPlayer();
    }

    @After
    public void stopPlayer() {
        ListenJourneyTest.stopPlayer(player);
    }

    /**
     * J78: the reader who signed up by phone (13800000005) logs in by password, opens the app again, answers the home
     * pop-up's quiz and opens the answer's audiobook: its page asks ¥19.9, the book's price, for the book.
     */
    @Test
    public void j78_theAnswersAudiobookPageAsksTheBooksPriceInYuan() throws Exception {
        AccountJourneyTestSteps.newProcess();
        AccountJourneyTestSteps.grantPhoneState();
        AccountJourneyTestSteps.loginByPassword(journey, journey.toMain(), "13800000005", "abc12345");
        // the next start, the gift bag taken before: the quiz pop-up comes
        JsonObject claimed = new JsonObject();
        claimed.addProperty("uid", 5);
        store.add("gift_bag_claims", claimed);
        Journey.closeScreens();
        AccountJourneyTestSteps.newProcess();
        MainActivity main = SocialJourneyTest2.mainWithPopups(journey);
        Journey.tap(SocialJourneyTest2.topPopup(main, HomeSendBookDialog.class).getDialog().findViewById(R.id.iv_popup));
        AnswerBookActivity quiz = journey.next(main);
        com.alvalia.kt.ktandroid.widget.answerbook.CardSlidePanel cards = quiz.findViewById(R.id.csp_question_card);
        Journey.waitFor(() -> cards.getAdapter() != null);
        Journey.tap(button(cards, "逛一座博物馆"));
        Journey.tap(quiz.findViewById(R.id.tv_next_question));
        Journey.waitFor(() -> cards.getCurrentPageIndex() == 1);
        Journey.tap(button(cards, "一位史学家"));
        Journey.tap(quiz.findViewById(R.id.tv_finish_test));
        AnswerRltActivity result = journey.next(quiz);

        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        layOut(result);
        Journey.tap(books.getChildAt(0).findViewById(R.id.ll_content));
        NewAudioBookDetailActivity page = journey.next(result);
        waitForText(page, "宋朝的烟火");
        TextView direct = page.findViewById(R.id.tv_activity_new_audio_book_detail_purchase_group_buying_direct_price);
        Journey.waitFor(() -> direct.isShown() && "¥ 19.9".contentEquals(direct.getText()));
    }

    /**
     * J07/J29: the seed's member (13800000002), who gave one book before, sees the gift counted on the VIP list's gift
     * sheet, and the book's page offers its own 赠送 with the gifts left, which opens the same sheet.
     */
    @Test
    public void j07_aMembersKeptGiftIsCountedOnTheGiftSheetAndThePageOffersGiving() throws Exception {
        JsonObject kept = new JsonObject();
        kept.addProperty("uid", 2);
        kept.addProperty("lessonId", 101);
        kept.addProperty("createTime", "2025-07-01 10:00");
        store.add("book_gifts", kept);
        AccountJourneyTestSteps.newProcess();
        AccountJourneyTestSteps.grantPhoneState();
        MainActivity main = journey.toMain();
        AccountJourneyTestSteps.loginByPassword(journey, main, "13800000002", "abc12345");
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        AudioBooksVipActivity vip = HomeViews.openQuickEntry(journey, main, "全部听书");
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        Journey.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.presented_text) != null
                && list.getChildAt(0).findViewById(R.id.presented_text).isShown());
        HomeViews.pace();
        Journey.tap(list.getChildAt(0).findViewById(R.id.presented_text));
        View sheet = HomeJourneyTestAudiobooks.giftShare(vip);
        assertEquals("剩余赠送权益：4本", ((TextView) sheet.findViewById(R.id.tv_leftpresentcount)).getText().toString());
        assertEquals("已赠送：1本", ((TextView) sheet.findViewById(R.id.tv_alreadypresentcount)).getText().toString());
        Journey.tap(sheet.findViewById(R.id.tv_cancel_share));

        HomeViews.pace();
        Journey.tap(list.getChildAt(0));
        ListenBookDetailActivity detail = journey.next(vip);
        View give = detail.findViewById(R.id.rl_give);
        Journey.waitFor(() -> give.isShown() && "4本".contentEquals(((TextView) detail.findViewById(R.id.tv_give)).getText()));
        HomeViews.pace();
        Journey.tap(give);
        Journey.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog") instanceof ListennerShareDialog
                && ((ListennerShareDialog) detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog")).getDialog() != null);
        View pageSheet = ((ListennerShareDialog) detail.getSupportFragmentManager().findFragmentByTag("shareNewDialog"))
                .getDialog().getWindow().getDecorView();
        assertEquals("已赠送：1本", ((TextView) pageSheet.findViewById(R.id.tv_alreadypresentcount)).getText().toString());
    }
}
