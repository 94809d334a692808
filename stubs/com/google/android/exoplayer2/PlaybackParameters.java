// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

// Playback speed and pitch stay at their defaults here, so no change is ever reported.
public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
