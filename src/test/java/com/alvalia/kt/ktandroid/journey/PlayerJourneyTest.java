package com.alvalia.kt.ktandroid.journey;

import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;

/**
 * The frame of a journey test class whose screens bind the player's service: the service runs as on a device for each
 * test (see ListenJourneyTest.startPlayer), and after it the player forgets its list and the service goes.
 */
public abstract class PlayerJourneyTest extends JourneyPerTest {

    private ServiceController<IjkPlayerService> player;

    @Before
    public void startPlayer() {
        player = ListenJourneyTest.startPlayer();
    }

    @After
    public void stopPlayer() {
        PlayUtils.clearAllMusicData();
        ListenJourneyTest.stopPlayer(player);
    }
}
