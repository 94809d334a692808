package com.alvalia.kt.ktandroid.journey;

import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The mini player bar of a user who has played nothing yet (J25): the audiobook page's bar offers the
 * server's free lesson, and its play plays it; the page's open group of the seed has less than a day left. The
 * player's service runs as on a device (see ListenJourneyTest.startPlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class ListenJourneyTestMiniBar extends PlayerJourneyTest {

    /** The free lesson's audio is a 10 min one to the player, so it still plays when the test looks. */
    @Before
    public void giveTheFreeLessonALength() {
        ListenJourneyTest.lasts(journey.route.server.url() + "/static/audio/3021.wav", 600_000);
    }

    @Test
    public void j25_theBarOfANewListenerOffersTheFreeLessonAndItsPlayPlaysIt() throws Exception {
        NewAudioBookDetailActivity page = HomeJourneyTestAudiobookPage.bookPageOfUser5(journey, store);
        // the seed's open group started an hour before the stand-in loaded it
        TextView timer = MoneyJourneyTest.waitForRow(page, "还差1人成团").findViewById(R.id.tv_book_group_buying_recycler_timer);
        Journey.waitFor(() -> timer.getText().toString().matches("2[0-3]:[0-5]\\d:[0-5]\\d"));

        View bar = page.getAudioLayout();
        TextView title = bar.findViewById(R.id.tv_float_title);
        Journey.waitFor(() -> bar.isShown() && "第一讲 商鞅变法".contentEquals(title.getText()));
        Journey.tap(bar.findViewById(R.id.tv_float_play));
        Journey.waitFor(PlayerController::isPlaying);
        assertEquals("第一讲 商鞅变法", PlayerController.getCurrentMusic().articleTitle);
    }
}
