package com.alvalia.kt.ktandroid.journey;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: the short video page against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaultsJourneyTestMedia extends JourneyPerTest {

    /** J42: the page's words are light on its black; the "+" by the author's head follows the author. */
    @Test
    public void j42ThePlusFollowsTheVideosAuthor() throws Exception {
        MoneyJourneyTest.signIn(store, 1);
        VerticalVideoActivity video = ReadingJourneyTest.openByJump(journey, 9, "20303");
        ReadingJourneyTest.waitForText(video, "宋人的茶盏");
        View plus = video.findViewById(R.id.circleShadeView);
        // the mobile-data warning first: play on
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ReadingJourneyTest.tapText(ShadowDialog.getLatestDialog(), "继续播放");
        // the page's words stand light on its black
        for (TextView words : ReadingJourneyTest.findTexts(video.getWindow().getDecorView(), "", new ArrayList<>())) {
            assertTrue(words.getText() + " is dark on the black page",
                    words instanceof Button || words.getText().length() == 0 || Color.luminance(words.getCurrentTextColor()) > 0.5f);
        }
        Journey.tap(plus);
        Journey.waitFor(() -> store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size() == 1);
        assertEquals(View.GONE, plus.getVisibility());
    }
}
