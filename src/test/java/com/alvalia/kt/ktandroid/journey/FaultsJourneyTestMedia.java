package com.alvalia.kt.ktandroid.journey;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.anim.LikeAnimationView;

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

    /**
     * J42: the page's words are light on its black; the "+" on the lower edge of the author's head, a finger's size,
     * follows the author; the like's count is part of the like and likes the video.
     */
    @Test
    public void j42ThePlusFollowsTheVideosAuthorAndTheCountLikes() throws Exception {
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
        // the "+" sits on the head's lower edge, across its middle
        View head = video.findViewById(R.id.iv_head_video_pinterest);
        int[] at = new int[2];
        int[] headAt = new int[2];
        plus.getLocationOnScreen(at);
        head.getLocationOnScreen(headAt);
        int headBottom = headAt[1] + head.getHeight();
        assertTrue("the + at " + at[1] + " is not on the head's lower edge at " + headBottom,
                at[1] < headBottom && headBottom < at[1] + plus.getHeight()
                && Math.abs(at[0] + plus.getWidth() / 2 - headAt[0] - head.getWidth() / 2) <= 1);
        float dp = video.getResources().getDisplayMetrics().density;
        assertTrue("the + is " + plus.getWidth() + "x" + plus.getHeight(), plus.getWidth() >= 40 * dp && plus.getHeight() >= 40 * dp);
        Journey.tap(plus);
        Journey.waitFor(() -> store.filter("follows", f -> Store.matches(f, "fromUid", 1) && Store.matches(f, "toUid", 2)).size() == 1);
        assertEquals(View.GONE, plus.getVisibility());
        // the like: its count lies in the finger-sized mark, and a tap on the count likes the video
        View like = video.findViewById(R.id.iv_like_video_pinterest);
        assertTrue("the like is " + like.getWidth() + "x" + like.getHeight(), like.getWidth() >= 48 * dp && like.getHeight() >= 48 * dp);
        Journey.tap(video.findViewById(R.id.tv_like_video_pinterest));
        Journey.waitFor(() -> store.byId("chips", 20303).get("likeCount").getAsInt() == 21);
        assertTrue(((LikeAnimationView) like).getListView().isSelected());
    }
}
