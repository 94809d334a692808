package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertTrue;

/**
 * The audiobook page of the answer result (NewAudioBookDetailActivity, issue 41): the book's title and its anchor's
 * licence line. The page binds the player's service, which Robolectric runs only when handed one, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobookPage extends JourneyPerTest {

    private ServiceController<IjkPlayerService> player;

    @Before
    public void startPlayer() {
        player = ListenJourneyTest.startPlayer();
    }

    @After
    public void stopPlayer() {
        ListenJourneyTest.stopPlayer(player);
    }

    @Test
    public void j78_theAnswerResultsAudiobookOpensItsPageWithItsAnchorsLicence() throws Exception {
        AnswerRltActivity result = SocialJourneyTest2.answerResult(journey, store);
        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        SocialJourneyTest.layOut(result);
        Journey.tap(books.getChildAt(0).findViewById(R.id.ll_content));
        NewAudioBookDetailActivity page = journey.next(result);
        waitForText(page, "宋朝的烟火");
        // the licence line closes the page's body, scrolled to as a finger does
        TextView licence = waitForText(page, "本书由山月授权");
        View body = page.findViewById(R.id.scroll_activity_new_audio);
        body.scrollTo(0, licence.getBottom());
        Journey.idle();
        // on the way down the title bar shows above the body and takes its height off it: the finger scrolls on
        body.scrollTo(0, licence.getBottom());
        Journey.idle();
        assertTrue(licence.getGlobalVisibleRect(new Rect()));
    }
}
