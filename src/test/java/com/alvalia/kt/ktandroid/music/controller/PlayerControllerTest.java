/*
 * Robolectric tests that PlayerController keeps its queue and play index itself, so these calls
 * work without the playback service bound. setUp resets the PlayList singleton to an empty list,
 * because the singleton outlives each test. The music helper builds models whose article id is the
 * given string.
 */
package com.alvalia.kt.ktandroid.music.controller;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * J26: the play queue the controller hands to the playback service is kept locally too, so the
 * current item and the list survive while the service is not bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerControllerTest {

    @Before
    public void setUp() {
        BaseApplication.mAppContext = RuntimeEnvironment.getApplication();
        PlayerController.setContext(RuntimeEnvironment.getApplication());
        // An empty list clears whatever queue a previous test left in the singleton.
        PlayList.getInstance().setMusicList(new ArrayList<>(), 1, 0);
    }

    private static MusicModel music(String articleId) {
        return new MusicModel("w" + articleId, articleId, "title " + articleId);
    }

    @Test
    public void queueSetWithoutTheService_isPlayedFromTheLocalList() {
        PlayerController.setMusicList(Arrays.asList(music("a"), music("b"), music("c")));
        // Index 1 of a, b, c is b.
        PlayerController.setPlayIndex(1);

        assertEquals("b", PlayerController.getCurrentMusic().articleId);
        assertEquals(3, PlayerController.getMusicList().size());
    }

    @Test
    public void refreshedQueue_keepsThePlayingItemWhereverItMoved() {
        PlayerController.setMusicList(Arrays.asList(music("a"), music("b"), music("c")));
        PlayerController.setPlayIndex(1);
        MusicModel playing = PlayerController.getCurrentMusic();

        // In the new order x, a, b, the playing b moves from index 1 to 2. The controller must
        // follow it, so the same object stays current and the index becomes 2, while x is read
        // first.
        PlayerController.updateMusicList(Arrays.asList(music("x"), music("a"), music("b")));

        assertSame(playing, PlayerController.getCurrentMusic());
        assertEquals(2, PlayList.getInstance().getPlayIndex());
        assertEquals("x", PlayerController.getMusicList().get(0).articleId);
    }
}
