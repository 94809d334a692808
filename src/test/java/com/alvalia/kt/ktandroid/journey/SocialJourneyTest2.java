package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerBookActivity;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.model.sendbook.SendBookInfo;
import com.alvalia.kt.ktandroid.widget.answerbook.CardSlidePanel;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSendBookDialog;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.button;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.layOut;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.login;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * More social jobs against the server's stand-in, each from the launcher: J78 the answer book, J82 share, the atlas and
 * feed-audio details (J73), the tag feed and my likes (J74), and the feed details' comment dialog (J70).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJourneyTest2 {

    private Journey journey;
    private Store store;

    @Before
    public void setUp() throws Exception {
        journey = new Journey();
        store = journey.route.server.store;
    }

    @After
    public void tearDown() throws Exception {
        journey.route.restore();
    }

    /** The main screen, with what its start left started (not a screen of these jobs) passed over. */
    private MainActivity toMain() throws Exception {
        MainActivity main = journey.toMain();
        while (shadowOf(main).getNextStartedActivity() != null) {
            Journey.idle();
        }
        return main;
    }

    @Test
    public void j78_theQuizAnsweredCardByCardGivesTheLabelAndBooksOfTheChosenCategory() throws Exception {
        login(store, 1);
        MainActivity main = toMain();
        // the home pop-up queue's "answer and get a book" dialog, as it shows it for a user who has not answered
        SendBookInfo info = new SendBookInfo();
        info.answerStatus = 0;
        info.answerImageUrl = journey.route.server.url() + "/static/cover.png";
        HomeSendBookDialog.newInstance(info).show(main.getSupportFragmentManager(), "home_popup");
        Journey.idle();
        Journey.tap(((HomeSendBookDialog) main.getSupportFragmentManager().findFragmentByTag("home_popup")).getView()
                .findViewById(R.id.iv_popup));
        AnswerBookActivity quiz = journey.next(main);
        CardSlidePanel cards = quiz.findViewById(R.id.csp_question_card);
        Journey.waitFor(() -> cards.getAdapter() != null);

        Journey.tap(button(cards, "逛一座博物馆"));
        Journey.tap(quiz.findViewById(R.id.tv_next_question));
        Journey.waitFor(() -> cards.getCurrentPageIndex() == 1);
        Journey.tap(button(cards, "一位史学家"));
        Journey.tap(quiz.findViewById(R.id.tv_finish_test));
        AnswerRltActivity result = journey.next(quiz);
        JsonObject kept = store.find("answerResults", "userId", 1);
        assertEquals("[50212,50222]", kept.get("options").toString());

        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        layOut(result);
        // the audiobook and the ebook of the history category
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("宋朝的烟火", ((TextView) books.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().trim());
        View tags = result.findViewById(R.id.ly_features);
        assertEquals(2, ((android.view.ViewGroup) tags).getChildCount());
    }
}
