package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookPlayActivity;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import server.Store;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The new audiobook player (NewAudioBookPlayActivity) of 宋朝的烟火, opened from its page's catalogue by
 * the book's owner: the board (cover, timing / speed / download / catalogue, the times and the seek bar, previous /
 * back 15 / play / forward 15 / next) heads the player's body, under its title bar, where a finger reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTestAudiobookPlayer extends PlayerJourneyTest {

    /** The player's service runs as on a device; its MediaPlayer takes each of the book's chapters for a 10 min one. */
    @Before
    public void giveTheChaptersALength() {
        for (JsonElement chapter : store.where("chapters", "bookId", 102)) {
            ListenJourneyTest.lasts(chapter.getAsJsonObject().get("audioUrl").getAsString().replace(Store.HOST, journey.route.server.url()), 600_000);
        }
    }

    @Test
    public void j78_thePlayersBoardPausesResumesSkipsSeeksAndOpensTheCatalogue() throws Exception {
        NewAudioBookPlayActivity play = playFirstChapterAsOwner();

        View button = play.findViewById(R.id.iv_activity_new_audio_book_play_play);
        Journey.tap(button);
        Journey.waitFor(() -> !PlayerController.isPlaying());
        Journey.tap(button);
        Journey.waitFor(() -> playing("第一讲 汴京的早市"));

        Journey.tap(play.findViewById(R.id.iv_activity_new_audio_book_play_next));
        Journey.waitFor(() -> playing("第二讲 瓦舍勾栏"));

        // a tap on the seek bar's middle takes the chapter to its half
        SeekBar seek = play.findViewById(R.id.skbar_music);
        Journey.tap(seek);
        Journey.waitFor(() -> PlayerController.getPosition() >= 300_000);
        assertTrue(PlayerController.getPosition() < 330_000);

        // back 15, play and forward 15 show their pictures across their controls; back / forward 15 skip 15 s
        for (int control : new int[]{R.id.iv_activity_new_audio_book_play_back_15, R.id.iv_activity_new_audio_book_play_play, R.id.iv_activity_new_audio_book_play_forward_15}) {
            ImageView image = play.findViewById(control);
            RectF drawn = new RectF(image.getDrawable().getBounds());
            image.getImageMatrix().mapRect(drawn);
            assertTrue(drawn + " in " + image.getWidth() + "x" + image.getHeight(), drawn.height() >= image.getHeight() / 3f);
        }
        skips(play.findViewById(R.id.iv_activity_new_audio_book_play_forward_15), 15_000);
        skips(play.findViewById(R.id.iv_activity_new_audio_book_play_back_15), -15_000);

        Journey.tap(play.findViewById(R.id.ll_activity_new_audio_book_play_catalog));
        Journey.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") != null);
        DialogFragment catalog = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog");
        Journey.waitFor(() -> catalog.getDialog() != null);
        waitForText(catalog.getDialog(), "第三讲 夜市灯火");
        catalog.dismiss();

        // the speed and timer sheets stand on a panel
        for (int control : new int[]{R.id.ll_activity_new_audio_book_play_speed, R.id.ll_activity_new_audio_book_play_timing}) {
            HomeViews.pace();
            Journey.tap(play.findViewById(control));
            Journey.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") != null);
            DialogFragment sheet = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog");
            Journey.waitFor(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
            WordsJourneyTestDialogs.onPanel(sheet.getDialog().getWindow().getDecorView());
            sheet.dismiss();
            Journey.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") == null);
        }
    }

    /** The catalogue open while the phone turns: the turned player shows no empty catalogue that answers no tap. */
    @Test
    public void theCatalogueOpenWhileThePhoneTurnsIsNotLeftEmpty() throws Exception {
        NewAudioBookPlayActivity play = playFirstChapterAsOwner();
        Journey.tap(play.findViewById(R.id.ll_activity_new_audio_book_play_catalog));
        Journey.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") != null);

        org.robolectric.android.controller.ActivityController<?> screen = Journey.opened.get(Journey.opened.size() - 1);
        screen.recreate();
        NewAudioBookPlayActivity turned = (NewAudioBookPlayActivity) screen.get();
        Journey.waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") == null);
    }

    /** Each chapter of the play list is itself, so previous and next walk the book and say so at its ends. */
    @Test
    public void j25_previousAndNextWalkTheChaptersAndSaySoAtEitherEnd() throws Exception {
        NewAudioBookPlayActivity play = playFirstChapterAsOwner();
        View previous = play.findViewById(R.id.iv_activity_new_audio_book_play_pre);
        View next = play.findViewById(R.id.iv_activity_new_audio_book_play_next);
        Journey.tap(previous);
        Journey.waitFor(() -> "没有上一条了~".equals(AccountJourneyTestSteps.toast()));
        Journey.tap(next);
        Journey.waitFor(() -> onPage(play, "第二讲 瓦舍勾栏"));
        Journey.tap(next);
        Journey.waitFor(() -> onPage(play, "第三讲 夜市灯火"));
        Journey.tap(next);
        Journey.waitFor(() -> "没有下一条了~".equals(AccountJourneyTestSteps.toast()));
        Journey.tap(previous);
        Journey.waitFor(() -> onPage(play, "第二讲 瓦舍勾栏"));
    }

    /** On a phone with no free space, 全选 in the download sheet leaves its download bar off: the chapters don't fit. */
    @Test
    public void selectAllOfChaptersThatDoNotFitLeavesTheDownloadBarOff() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        ActivitiesJourneyTestDownloads.systemRuns(com.alvalia.kt.ktandroid.service.downloader.DownloadService.class);
        NewAudioBookPlayActivity play = playFirstChapterAsOwner();
        HomeViews.pace();
        Journey.tap(play.findViewById(R.id.ll_activity_new_audio_book_play_download));
        Journey.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog") != null);
        DialogFragment download = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("fragment_music_dialog");
        Journey.waitFor(() -> download.getDialog() != null);
        Dialog sheet = download.getDialog();
        TextView all = sheet.findViewById(R.id.tv_more);
        Journey.tap(all);
        Journey.waitFor(() -> "取消选中".contentEquals(all.getText()));
        assertFalse(sheet.findViewById(R.id.ll_bottom).isClickable());
    }

    /** User 1, who answers the quiz, has paid the order for 宋朝的烟火; its page's catalogue plays the first chapter. */
    private NewAudioBookPlayActivity playFirstChapterAsOwner() throws Exception {
        store.byId("orders", 30201).addProperty("status", "paid");
        NewAudioBookDetailActivity page = HomeJourneyTestAudiobookPage.bookOfResult(journey, SocialJourneyTestAnswerBookAndFeed.answerResult(journey, store));
        // the owner's 收听 opens the whole catalogue; the page's own catalogue plays a chapter in the book's player
        Journey.tap(waitForText(page, "第一讲 汴京的早市"));
        NewAudioBookPlayActivity play = journey.next(page);
        Journey.waitFor(() -> playing("第一讲 汴京的早市"));
        return play;
    }

    /** A tap on the control moves the playing chapter on by the given ms, besides the time that passes meanwhile. */
    private static void skips(View control, long by) throws InterruptedException {
        long from = PlayerController.getPosition() - SystemClock.uptimeMillis();
        HomeViews.pace();
        Journey.tap(control);
        Journey.waitFor(() -> Math.abs(PlayerController.getPosition() - SystemClock.uptimeMillis() - from - by) < 1_000);
    }

    /** The chapter plays and the page has taken it (its title shows it), so the page's previous/next start from it. */
    private static boolean onPage(NewAudioBookPlayActivity play, String chapter) {
        TextView title = play.findViewById(R.id.tv_layout_for_new_audio_book_title_bar_title);
        return playing(chapter) && chapter.contentEquals(title.getText());
    }

    static boolean playing(String chapter) {
        MusicModel current = PlayerController.getCurrentMusic();
        return current != null && chapter.equals(current.articleTitle) && PlayerController.isPlaying();
    }
}
