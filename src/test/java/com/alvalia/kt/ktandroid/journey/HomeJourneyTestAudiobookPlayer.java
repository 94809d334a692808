package com.alvalia.kt.ktandroid.journey;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.answerbook.AnswerRltActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookShareDialog;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookPlayActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static com.alvalia.kt.ktandroid.journey.SocialJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The audiobook page of the answer result (NewAudioBookDetailActivity, issue 46): its header's controls and its
 * 收听, which opens the book's player (NewAudioBookPlayActivity) and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobookPlayer extends JourneyPerTest {

    private ServiceController<IjkPlayerService> player;

    /**
     * The player's service runs as on a device, and its MediaPlayer takes the book's first chapter for a 10 min one, so
     * it still plays when the player has opened (the test's clock runs 100 ms a step).
     */
    @Before
    public void startPlayer() {
        player = ListenJourneyTest.startPlayer();
        String audio = journey.route.server.url() + "/static/audio/1021.wav";
        for (String url : new String[]{audio, audio.replace("http://", "https://")}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    @After
    public void stopPlayer() {
        PlayUtils.clearAllMusicData();
        ListenJourneyTest.stopPlayer(player);
    }

    /** The answer result's audiobook -> its page, loaded. */
    private NewAudioBookDetailActivity bookPage() throws Exception {
        AnswerRltActivity result = SocialJourneyTest2.answerResult(journey, store);
        Journey.waitFor(() -> "你是一位偏爱历史的读者".equals(text(result, R.id.tv_my_lable)));
        RecyclerView books = result.findViewById(R.id.recycler_item_book_list);
        SocialJourneyTest.layOut(result);
        Journey.tap(books.getChildAt(0).findViewById(R.id.ll_content));
        NewAudioBookDetailActivity page = journey.next(result);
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
