package com.alvalia.kt.ktandroid.helper;

import com.alvalia.kt.ktandroid.music.event.MusicShowBarEvent;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;

import org.greenrobot.eventbus.EventBus;

/**
 * How the home pages show the audio that is playing: whether its presentation (the floating bar's
 * animation) is paused by a home page, whether the floating mini player is shown, and whether the
 * header above it is dark. Playback itself is never paused here, so isPlaying keeps answering for
 * the player.
 */
public class AudioPlayerHelper {

    private static boolean presentationPaused;
    private static boolean miniPlayerVisible = true;
    private static boolean dark;
    private static boolean themeApplied;

    private AudioPlayerHelper() {
    }

    public static boolean isPlaying() {
        return MusicPlayerManager.isPlaying();
    }

    public static void pause() {
        presentationPaused = true;
    }

    public static void resume() {
        presentationPaused = false;
    }

    public static void pausePlayback() {
        pause();
    }

    public static void resumePlayback() {
        resume();
    }

    public static boolean isPresentationPaused() {
        return presentationPaused;
    }

    public static void hideMiniPlayer() {
        miniPlayerVisible = false;
    }

    /**
     * Shows the floating bar again when something is playing.
     */
    public static void showMiniPlayer() {
        miniPlayerVisible = true;
        if (isPlaying()) {
            EventBus.getDefault().post(new MusicShowBarEvent(true));
        }
    }

    public static boolean isMiniPlayerVisible() {
        return miniPlayerVisible;
    }

    /**
     * The mini player state a header change left behind: running again. Its visibility stays as
     * it is, since a header change hides it just before this call.
     */
    public static void resetPlayerState() {
        presentationPaused = false;
    }

    public static void restorePlayerState() {
        presentationPaused = false;
    }

    public static void darkTheme() {
        dark = true;
    }

    public static void lightTheme() {
        dark = false;
    }

    public static void applyDark() {
        dark = true;
        themeApplied = true;
    }

    public static void applyLight() {
        dark = false;
        themeApplied = true;
    }

    public static void restoreDark() {
        applyDark();
    }

    public static void restoreLight() {
        applyLight();
    }

    public static boolean isDarkTheme() {
        return themeApplied && dark;
    }
}
